package com.fw.memes.utils;

/**
 * Receives the owned items after an inventory query.
 */
public interface OwnedItemsCheckListener {
	/**
	 * Called before queryInventory returns, and always with code 0.
	 */
	public void onInventoryQueried(BillingResult result, Inventory inventory);
}
