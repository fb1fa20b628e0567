/*
 * After a purchase, marks the bought SKU as owned on the application when the result succeeds or
 * has response 7. It then refreshes the grid's lock icons on the UI thread if an adapter exists.
 */
package com.fw.memes;

import com.fw.memes.utils.BillingResult;
import com.fw.memes.utils.Purchase;
import com.fw.memes.utils.PurchaseFinishedListener;

class PurchaseCheckListener implements PurchaseFinishedListener {
    final MasterActivity activity;

    PurchaseCheckListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, Purchase inventory) {
        // Response code 7 also marks the item as owned
        if (result.isSuccess() || result.getResponse() == 7) {
            ((FWApplication) activity.getApplication()).setItemOwned(inventory.getSku(), true);
            if (activity.imageAdapter != null) {
                activity.runOnUiThread(new ListRefreshRunnable(this));
            }
        }
    }
}
