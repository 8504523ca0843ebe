package com.android.billingclient.api;

import android.content.Context;

/**
 * Stand-in for Google Play billing (not reached here): the builder of a billing client; a: the
 * app's callbacks, c: the listener told of purchase updates, d: pending purchases allowed.
 */
public final class a_2 {

	private final Context context;
	public Object a;
	public k c;
	public boolean d;

	public a_2(Context context) {
		this.context = context;
	}

	/** The billing client. */
	public b_2 a() {
		if (context == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		if (c == null) {
			throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
		}
		if (!d) {
			throw new IllegalArgumentException("Support for pending purchases must be enabled.");
		}
		return new b_2(context, c);
	}
}
