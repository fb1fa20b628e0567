package com.fw.memes.utils;

/**
 * Told once whether billing could be set up.
 */
public interface BillingSetupListener {
	/**
	 * Called from startSetup before it returns.
	 */
	public void onPurchaseFinished(BillingResult result);
}
