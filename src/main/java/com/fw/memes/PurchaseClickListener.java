/*
 * Handles a dialog button that starts a purchase for whatever category the main screen holds as
 * current when the button is tapped, not when the listener was built.
 */
package com.fw.memes;

import android.content.DialogInterface;

class PurchaseClickListener implements DialogInterface.OnClickListener {
    final MasterActivity activity;

    PurchaseClickListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.purchase(activity.currentCategory);
    }
}
