package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzjd;

/** Stand-in for Google Play billing (not reached here): what a query does when it timed out; tells the listener so. */
public final class t_2 implements Runnable {

	private final b_2 client;
	private final k listener;
	private final int eventCode;

	public t_2(b_2 client, k listener, int eventCode) {
		this.client = client;
		this.listener = listener;
		this.eventCode = eventCode;
	}

	@Override
	public void run() {
		BillingResult result = new BillingResult(BillingResult.SERVICE_TIMEOUT, "Timeout communicating with service.");
		client.E(eventCode, result, zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC);
		listener.c(result, zzbw.zzk());
	}
}
