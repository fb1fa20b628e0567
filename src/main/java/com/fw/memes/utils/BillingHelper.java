package com.fw.memes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the store's billing service for setup, owned items and purchases, and reports each answer
 * to its listener.
 */
public class BillingHelper {
	private final Context context;

	public BillingHelper(Context context) {
		// Keeping the application context means the helper holds no activity.
		this.context = context.getApplicationContext();
	}

	public void startSetup(BillingSetupListener listener) {
		// Code 0 is success and code 3 means billing is unavailable; the listener hears before
		// startSetup returns.
		if (InAppBillingService.isBillingSupported(context.getPackageName())) {
			listener.onPurchaseFinished(new BillingResult(0, "Setup successful."));
		} else {
			listener.onPurchaseFinished(new BillingResult(3, "Billing unavailable."));
		}
	}

	public void queryInventory(boolean querySkuDetails, List<String> skus, OwnedItemsCheckListener listener) {
		List<String> owned = new ArrayList<String>();
		for (String sku : InAppBillingService.getPurchases(context.getPackageName())) {
			// Owned SKUs that weren't asked for are left out.
			if (skus.contains(sku)) {
				owned.add(sku);
			}
		}
		listener.onInventoryQueried(new BillingResult(0, "Inventory refresh successful."), new Inventory(owned));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
			String payload) {
		int response = InAppBillingService.buy(context.getPackageName(), sku, payload);
		// Any nonzero response counts as failure, and the Purchase names the asked SKU either way.
		listener.onInventoryLoaded(new BillingResult(response, response == 0 ? "Purchase successful." : "Purchase not made."),
				new Purchase(sku));
	}

	/**
	 * Purchases end inside launchPurchaseFlow, so no activity result belongs to this helper.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * The service is asked per call, so nothing is held.
	 */
	public void dispose() {
	}
}
