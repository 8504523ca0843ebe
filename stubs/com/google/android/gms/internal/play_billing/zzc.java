package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Stand-in for Google Play billing's internals (not reached here): its log. */
public final class zzc {

	private zzc() {
	}

	/** Logs a warning with its cause. */
	public static void zzp(String tag, String message, Throwable error) {
		Log.w(tag, message, error);
	}
}
