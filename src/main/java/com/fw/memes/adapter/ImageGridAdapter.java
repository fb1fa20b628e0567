/*
 * Grid adapter over an array of image paths, shown in pages of 64. setPaths resets the visible
 * count to the first page, showMore extends it, and getCount reports only the visible part. Each
 * cell decodes its image at reduced size and shows a lock overlay unless the folder is unlocked.
 * refreshUnlock reads the unlock state again and redraws.
 */
package com.fw.memes.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fw.memes.R;
import com.fw.memes.utils.StorageHelper;

public class ImageGridAdapter extends BaseAdapter {
    private final int pageSize = 64;
    private boolean unlocked;
    Activity activity;
    public String[] paths;
    /**
     * Holds -1 until setPaths assigns a real count.
     */
    public int visibleCount = -1;
    private int thumbSize;
    private String folder;

    public ImageGridAdapter(Activity activity, String folder) {
        this.activity = activity;
        unlocked = StorageHelper.isUnlocked(activity, folder);
        thumbSize = (int) activity.getResources()
                .getDimension(R.dimen.image_thumb_size);
        this.folder = folder;
    }

    @Override
    public int getCount() {
        return visibleCount;
    }


    public void showMore() {
        if (paths != null) {
            // Example: with 150 paths, 64 grows to 128, and the next call sets 150 because 192 is
            // not below 150.
            if (visibleCount + pageSize < paths.length) {
                visibleCount += pageSize;
            } else {
                visibleCount = paths.length;
            }
        }
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
        // paths must be non-null; a list of 64 or fewer is shown in full.
        if (paths.length > pageSize) {
            visibleCount = pageSize;
        } else {
            visibleCount = paths.length;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(activity, R.layout.view_image_adapter,
                    null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

        String path = paths[i];
        imageView.setTag(path);
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A sample size of 2 decodes at half the width and height, a quarter of the pixels.
            o.inSampleSize = 2;
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, o));
        } catch (Exception e) {
        }

        View viewById = view.findViewById(R.id.imageViewLock);
        if (unlocked) {
            viewById.setVisibility(View.GONE);
        } else {
            viewById.setVisibility(View.VISIBLE);
        }
        // A new listener on each bind ties the click to this cell's current position when views
        // are recycled.
        view.setOnClickListener(new ThumbClickListener(this, i));
        return view;
    }

    public void refreshUnlock() {
        unlocked = StorageHelper.isUnlocked(activity, folder);
        notifyDataSetChanged();
    }
}
