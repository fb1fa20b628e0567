/*
 * Shows a meme frame: an image, either decoded from a file path or set from a drawable resource,
 * plus a caption field in a custom font. The last source is kept in imagePath or imageResId, so
 * that reloadImage, called from onResume, can rebuild the bitmap that onPause released.
 * getDrawingBitmap reads the llFrame view through the drawing cache that onCreateView enables.
 * Taps on the image go to the host activity through FrameClickListener. The views exist only after
 * onCreateView, so the other methods need it to have run.
 */
package com.fw.memes.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.fw.memes.R;

import java.io.IOException;

/**
 * Fragment with the actual meme frame (with image and text).
 * 
 */
public class FrameFragment extends Fragment {

    private EditText commentEdit;
    private ImageView imageView;
    private View rootView;
    
    private String imagePath = null;
    /**
     * The default R.drawable.empty counts as "no image" in getDrawingBitmap.
     */
    private int imageResId = R.drawable.empty;
    
    // Inflates the frame layout and wires up its views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_frame_new, null);
        
        commentEdit = (EditText) rootView.findViewById(R.id.editTextComment);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/acmesa.ttf");
        commentEdit.setTypeface(font);
        
        imageView = (ImageView) rootView.findViewById(R.id.imageViewBitmap);
        imageView.setOnClickListener(new FrameClickListener(this));
        
        // Without this, getDrawingCache in getDrawingBitmap would have no cache to return.
        rootView.findViewById(R.id.llFrame).setDrawingCacheEnabled(true);
        
    	return rootView;
    }
    
    public void clearImage() {
        imageView.setImageBitmap(null);
    }
    
    /**
     * imagePath is not cleared here, so if a path was loaded earlier, reloadImage still prefers
     * that path over this resource.
     */
    public void setImageResId(int resId) {
        imageResId = resId;
        imageView.setImageResource(resId);
    }
    
    public void loadImage(String path) {
        // The path is stored before decoding, so a file that fails to decode is tried again on
        // each resume.
        imagePath = path;
        
        Bitmap bmp = null;
        Matrix matrix = new Matrix();    
        
        try {
            ExifInterface ei = new ExifInterface(path);
            // A missing tag reads as normal. Only the 90 and 270 cases rotate; any other
            // orientation keeps the identity matrix.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270);
                    break;
            }        
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The old bitmap is dropped before the new one is decoded.
        imageView.setImageBitmap(null);
        System.gc();
        
        try {
        	// Decode image size
        	BitmapFactory.Options o = new BitmapFactory.Options();
        	o.inJustDecodeBounds = true;
        	BitmapFactory.decodeFile(path, o);

        	// Find the correct scale value. It should be the power of 2.
        	int scale=1;
        	// For example, a 3000x2000 file gets scale 4 and decodes to about 750x500. A 1500x800
        	// file gets scale 2, giving 750x400. Anything up to 1024 on both sides decodes at full
        	// size.
        	if (o.outHeight > 2048 || o.outWidth > 2048) {
        	    scale = 4;
        	} else if (o.outHeight > 1024 || o.outWidth > 1024) {
        	    scale=2;
        	}

        	// Decode with inSampleSize
        	BitmapFactory.Options o2 = new BitmapFactory.Options();
        	o2.inSampleSize=scale;
        	// decodeFile returns null for an undecodable file; bmp.getWidth then throws, and the
        	// catch below shows the toast.
        	bmp = BitmapFactory.decodeFile(path, o2);
        	
            // The EXIF matrix is applied here, with filtering, producing a new rotated bitmap.
            Bitmap b = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            imageView.setImageBitmap(b);

        } catch (Exception e) {
            // A file that does not decode leaves the frame empty and says so.
            Toast.makeText(getActivity(), R.string.image_not_available, Toast.LENGTH_LONG).show();
        }
    }
    
    public Bitmap getDrawingBitmap() {
    	Bitmap b = null;
    	
    	// Returns null before onCreateView has run, or while neither a path nor a non-empty
    	// resource has been set.
    	if (rootView != null && (imagePath != null || imageResId != R.drawable.empty)) {
	        rootView.findViewById(R.id.textViewUrl).requestFocus();
	    	// The result is the view's own drawing cache bitmap, not a separate copy made here.
	    	b = rootView.findViewById(R.id.llFrame).getDrawingCache();
    	}
    	
    	return b;
    }

    // Releases the displayed bitmap.
    @Override
    public void onPause() {
        super.onPause();

        // Freed here and rebuilt by reloadImage in onResume.
        imageView.setImageBitmap(null);
        System.gc();
    }
    
    // Shows the current image again.
    @Override
    public void onResume() {
        super.onResume();
        
        reloadImage();
    }

    public void reloadImage() {
        if (imagePath != null) {
            loadImage(imagePath);
        } else if (imageResId != 0) {
        	setImageResId(imageResId);
        }
    }
    
    public void toggleScaleType () {
        ImageButton button = (ImageButton) rootView.findViewById(R.id.scaleTypeButton);
        
        // Flips between CENTER_CROP and CENTER_INSIDE. Any other current type goes to CENTER_CROP.
        // The button icon is changed to match the new state.
        if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            button.setImageResource(R.drawable.icon_expand);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            button.setImageResource(R.drawable.icon_contract);
        }
    }
}
