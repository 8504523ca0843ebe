package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play billing (not reached here): the parameters of a product query, its products (a). */
public final class l {

	public List<n_2> a;

	/** Sets the products to query. */
	public void a(List<n_2> products) {
		if (products == null || products.isEmpty()) {
			throw new IllegalArgumentException("Product list cannot be empty.");
		}
		this.a = new ArrayList<>(products);
	}
}
