package com.badlogic.gdx.backends.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Stand-in for the notification-channel code sequences that the app's shrinker placed in
 * libGDX's Android backend: the one channel ("default") that the app's notifications use.
 */
public final class c {

	private c() {
	}

	/** The app's notification channel. */
	public static NotificationChannel a() {
		return new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
	}

	/** Lets the channel light the notification light. */
	public static void h(NotificationChannel channel) {
		channel.enableLights(true);
	}

	/** Lets the channel show a badge on the app's icon. */
	public static void o(NotificationChannel channel) {
		channel.setShowBadge(true);
	}
}
