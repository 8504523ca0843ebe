package com.android.billingclient.api;

/**
 * Stand-in for Google Play billing (not reached here): the fields of a billing result, a response
 * code (a), a sub-code (b) and a debug message (c), under the name the app's code uses for them.
 */
public class g_2 {

	public int a;
	public int b;
	public String c;

	@Override
	public String toString() {
		return "Response Code: " + a + ", Debug Message: " + c;
	}
}
