package com.fw.memes.utils;

/**
 * Receives the outcome of a purchase flow; code 7 means the item was already owned.
 */
public interface PurchaseFinishedListener {
	/**
	 * Called before launchPurchaseFlow returns.
	 */
	public void onInventoryLoaded(BillingResult result, Purchase purchase);
}
