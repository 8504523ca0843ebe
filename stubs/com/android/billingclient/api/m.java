package com.android.billingclient.api;

import android.util.Log;

/**
 * Stand-in for Google Play billing (not reached here), two uses under one name: built empty, it
 * collects a product to query (id a, type b); built with a product and an order id, it is told
 * when a purchase was consumed or acknowledged.
 */
public final class m {

	public String a;
	public String b;
	private final String orderId;

	public m() {
		this.orderId = null;
	}

	public m(String productId, String orderId) {
		this.a = productId;
		this.orderId = orderId;
	}

	/** The product to query. */
	public n_2 a() {
		if (a == null) {
			throw new IllegalArgumentException("Product id must be provided.");
		}
		if (b == null) {
			throw new IllegalArgumentException("Product type must be provided.");
		}
		return new n_2(a, b);
	}

	/** The answer to consuming or acknowledging the purchase. */
	public void onResponse(BillingResult result, String what) {
		Log.i("AndroidCashierGoogle", what + " of purchase with SKU \"" + a + "\" (order ID: " + orderId + "): " + result);
	}
}
