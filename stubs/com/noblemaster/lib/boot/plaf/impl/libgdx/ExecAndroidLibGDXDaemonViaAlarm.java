package com.noblemaster.lib.boot.plaf.impl.libgdx;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.config.Daemon;

/**
 * Stand-in for the maker's launcher library (libGDX on Android): a receiver that the system's
 * AlarmManager wakes every interval to run the game's daemon; the subclass creates the daemon
 * and handles each wake-up in onReceive.
 */
public abstract class ExecAndroidLibGDXDaemonViaAlarm extends BroadcastReceiver {

	private Object daemon;
	private final Object param;

	protected ExecAndroidLibGDXDaemonViaAlarm(Object param) {
		this.param = param;
	}

	/** The game's daemon, or null when there is none. */
	public abstract Daemon newDaemon();

	public static Object getDaemon(ExecAndroidLibGDXDaemonViaAlarm target) {
		return target.daemon;
	}

	public static void setDaemon(ExecAndroidLibGDXDaemonViaAlarm target, Object daemon) {
		target.daemon = daemon;
	}

	/** The launch parameter given to the receiver (the build's market config). */
	@SuppressWarnings("unchecked")
	public static <T> T getParam(ExecAndroidLibGDXDaemonViaAlarm target) {
		return (T) target.param;
	}

	private static PendingIntent pending(Context context, Class<?> receiver, int flags) {
		Intent intent = new Intent(context, receiver);
		return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Wakes the receiver every interval (milliseconds), the first time one interval from now. */
	public static void create(Context context, Class<?> receiver, long interval) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent operation = pending(context, receiver, PendingIntent.FLAG_UPDATE_CURRENT);
		alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + interval, interval, operation);
	}

	/** Stops the wake-ups of the receiver. */
	public static void cancel(Context context, Class<?> receiver) {
		PendingIntent operation = pending(context, receiver, PendingIntent.FLAG_NO_CREATE);
		if (operation != null) {
			AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarms.cancel(operation);
			operation.cancel();
		}
	}

	/** True while wake-ups of the receiver are scheduled. */
	public static boolean active(Context context, Class<?> receiver) {
		return pending(context, receiver, PendingIntent.FLAG_NO_CREATE) != null;
	}
}
