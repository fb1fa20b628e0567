/*
 * Handles the result of the billing inventory query; a failed result changes nothing. Otherwise it
 * records on the application object whether each of the ten SKUs built from indices 6 to 15 is
 * owned, stores the inventory, and treats the test purchase SKU specially.
 */
package com.fw.memes;

import com.fw.memes.utils.BillingResult;
import com.fw.memes.utils.Inventory;
import com.fw.memes.utils.OwnedItemsCheckListener;
import com.fw.memes.utils.StorageHelper;

class InventoryCheckListener implements OwnedItemsCheckListener {
    final MasterActivity activity;

    InventoryCheckListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        if (!result.isFailure()) {
            // Store ownership of the SKUs for indices 6 to 15
            for (int i = 6; i < 16; i++) {
                String sku = StorageHelper.skuFor(String.valueOf(i));
                // An unowned SKU is written as false too, so an earlier true for it is
                // overwritten.
                final boolean itemOwned = inventory.hasPurchase(sku);
                ((FWApplication) activity.getApplication()).setItemOwned(sku, itemOwned);
            }
            ((FWApplication) activity.getApplication()).setInventory(inventory);
            // When present, the test SKU is marked owned before it is erased from the inventory.
            if (inventory.hasPurchase("android.test.purchased")) {
                ((FWApplication) activity.getApplication()).setItemOwned("android.test.purchased", true);
                new PurchaseRequest(this);
                inventory.erasePurchase("android.test.purchased");
            }
        }
    }
}
