package com.fw.memes.utils;

/**
 * The item of a finished purchase flow.
 */
public class Purchase {
	private final String sku;

	/**
	 * Package-private, so only the billing code in this package creates purchases.
	 */
	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
