/*
 * Records in the activity's billingReady flag whether billing setup succeeded. On success it asks
 * the activity to update purchases; on failure it shows the result text in a toast unless the
 * activity is finishing.
 */
package com.fw.memes;

import android.widget.Toast;

import com.fw.memes.utils.BillingResult;
import com.fw.memes.utils.BillingSetupListener;

class BillingSetupHandler implements BillingSetupListener {
    final MasterActivity activity;

    BillingSetupHandler(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result) {
        if (!result.isSuccess()) {
            activity.billingReady = false;
            if (!activity.isFinishing()) {
                try {
                    Toast.makeText(activity, result.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
        } else {
            activity.billingReady = true;
            activity.updatePurchases();
        }
    }
}
