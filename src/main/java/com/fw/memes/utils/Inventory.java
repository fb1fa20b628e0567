/*
 * Holds the set of owned SKUs built from the list that BillingHelper reports. Duplicates collapse
 * into one entry, and after erasePurchase removes an SKU, hasPurchase answers false for it.
 */
package com.fw.memes.utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SKUs that the store reports as owned.
 */
public class Inventory {
	private final Set<String> purchases = new HashSet<String>();

	Inventory(List<String> ownedSkus) {
		purchases.addAll(ownedSkus);
	}

	public boolean hasPurchase(String sku) {
		return purchases.contains(sku);
	}

	public void erasePurchase(String sku) {
		purchases.remove(sku);
	}
}
