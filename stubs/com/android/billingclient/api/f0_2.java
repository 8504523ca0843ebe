package com.android.billingclient.api;

/** Stand-in for Google Play billing (not reached here): billing results the client reports. */
public final class f0_2 {

	/** The result of a failed call to the billing override service. */
	public static final BillingResult r = a(BillingResult.ERROR, "An internal error occurred.");

	private f0_2() {
	}

	public static BillingResult a(int responseCode, String debugMessage) {
		return new BillingResult(responseCode, debugMessage);
	}
}
