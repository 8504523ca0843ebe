package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play billing (not reached here): told the products that a query found. */
public interface ProductDetailsResponseListener {

	void onProductDetailsResponse(BillingResult result, List<n_2> products);
}
