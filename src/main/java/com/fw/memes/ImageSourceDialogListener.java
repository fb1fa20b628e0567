/*
 * Starts the image source chosen in a dialog. Index 0 opens the system gallery picker, 1 opens the
 * camera writing into a temp file, and 2 opens the app's ImagesPicker. Each uses its own request
 * code so the activity can tell the results apart.
 */
package com.fw.memes;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fw.memes.utils.StorageHelper;

import java.io.File;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    final MasterActivity activity;

    ImageSourceDialogListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(photoPickerIntent,
                        1564);
                break;
            case 1:
                Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File tempImage = StorageHelper.getTempImage(activity, true);
                // With EXTRA_OUTPUT the camera writes the full photo to this temp file instead of
                // returning it in the result intent.
                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImage));
                activity.startActivityForResult(captureImageIntent, 1565);
                break;
            case 2:
                Intent pickImage = new Intent(activity.getApplicationContext(), ImagesPicker.class);
                activity.startActivityForResult(pickImage, 1566);
                break;
        }
        // Any other index starts nothing, but the dialog is still closed.
        dialog.dismiss();
    }
}
