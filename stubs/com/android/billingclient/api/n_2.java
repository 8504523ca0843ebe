package com.android.billingclient.api;

/** Stand-in for Google Play billing (not reached here): one product of a query, its id (a) and type (b). */
public final class n_2 {

	public final String a;
	public final String b;

	n_2(String productId, String productType) {
		this.a = productId;
		this.b = productType;
	}
}
