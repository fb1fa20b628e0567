package com.fw.memes;

import com.fw.memes.utils.BillingListener;
import com.fw.memes.utils.BillingResult;
import com.fw.memes.utils.Purchase;

class PurchaseCheckListener implements BillingListener {
    final MasterActivity activity;

    PurchaseCheckListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, Purchase inventory) {
        // Response code 7 also marks the item as owned
        if (result.isSuccess() || result.getResponse() == 7) {
            ((FWApplication) activity.getApplication()).setItemOwned(inventory.getSku(), true);
            if (activity.gridAdapter != null) {
                activity.runOnUiThread(new ListRefreshRunnable(this));
            }
        }
    }
}
