package com.badlogic.gdx.scenes.scene2d;

import android.util.Log;

/**
 * An app object that the app's shrinker placed under this name: told whether a billing log event
 * was scheduled for upload (kind 29); a failure is logged.
 */
public final class a_2 {

	public final int a;

	public a_2(int kind) {
		this.a = kind;
	}

	/** The event was scheduled (error null) or not. */
	public void onSchedule(Exception error) {
		if (error != null) {
			Log.w("BillingLogger", "Unable to log.", error);
		}
	}
}
