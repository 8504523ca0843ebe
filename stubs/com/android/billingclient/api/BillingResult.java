package com.android.billingclient.api;

/** Stand-in for Google Play billing (not reached here): the outcome of a billing call. */
public final class BillingResult extends g_2 {

	public static final int OK = 0;
	public static final int BILLING_UNAVAILABLE = 3;
	public static final int ERROR = 6;
	public static final int SERVICE_DISCONNECTED = -1;
	public static final int SERVICE_TIMEOUT = -3;

	public BillingResult(int responseCode, String debugMessage) {
		this.a = responseCode;
		this.c = debugMessage;
	}

	/** The result as a BillingResult (itself, or a copy of the fields). */
	public static BillingResult of(g_2 result) {
		if (result instanceof BillingResult) {
			return (BillingResult) result;
		}
		BillingResult copy = new BillingResult(result.a, result.c);
		copy.b = result.b;
		return copy;
	}

	public int getResponseCode() {
		return a;
	}

	public String getDebugMessage() {
		return c;
	}
}
