/*
 * On any dialog button, pops the back stack when the fragment tagged tagImageFragment is present,
 * then reselects the category of the checked radio button. Failures in either step are ignored.
 */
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
        final ImageFragment imageFragment = (ImageFragment) activity.fragmentManager.findFragmentByTag("tagImageFragment");
        if (imageFragment != null) {
            try {
                activity.fragmentManager.popBackStackImmediate();
            } catch (Exception e) {

            }
        }
        // Reselection runs whether or not a fragment was popped.
        try {
            activity.selectCategory(activity.categoriesGroup.getCheckedRadioButtonId());
        } catch (Exception e) {
        }
    }
}
