package com.android.billingclient.api;

import android.util.Log;

import com.google.android.gms.internal.play_billing.zzjd;

/** Stand-in for Google Play billing (not reached here): the client part that logs billing events. */
public class c0 {

	/** Logs a billing event. */
	public void M(int eventCode, g_2 result, zzjd reason) {
		Log.i("BillingClient", "Event " + eventCode + " (" + reason + "): " + result);
	}
}
