package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for Google Play billing (not reached here): the query for owned purchases of a type, answered to the listener. */
public final class s_2 implements Callable<Object> {

	private final b_2 client;
	private final k listener;
	private final String productType;

	public s_2(b_2 client, k listener, String productType) {
		this.client = client;
		this.listener = listener;
		this.productType = productType;
	}

	@Override
	public Object call() {
		if (!client.B()) {
			BillingResult result = client.r();
			client.o().post(() -> listener.c(result, java.util.Collections.emptyList()));
			return null;
		}
		List<Purchase> owned = client.queryPurchases(productType);
		client.o().post(() -> listener.c(new BillingResult(BillingResult.OK, ""), owned));
		return null;
	}
}
