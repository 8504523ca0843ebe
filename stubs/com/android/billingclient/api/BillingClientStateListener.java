package com.android.billingclient.api;

/** Stand-in for Google Play billing (not reached here): told when the connection to the billing service is up or lost. */
public interface BillingClientStateListener {

	void onBillingSetupFinished(BillingResult result);

	void onBillingServiceDisconnected();
}
