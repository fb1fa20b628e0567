package com.fw.memes;

import android.content.DialogInterface;

import com.fw.memes.b.ImageFragment;

class ClearTagDialogListener implements DialogInterface.OnClickListener {
    final MasterActivity activity;

    ClearTagDialogListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ImageFragment imageFragment = (ImageFragment) activity.fragmentManager.a("tagImageFragment");
        if (imageFragment != null) {
            try {
                activity.fragmentManager.c();
            } catch (Exception e) {

            }
        }
        try {
            activity.showCategory(activity.category);
        } catch (Exception e) {
        }
    }
}
