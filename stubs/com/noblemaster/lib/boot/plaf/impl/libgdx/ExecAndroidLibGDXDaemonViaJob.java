package com.noblemaster.lib.boot.plaf.impl.libgdx;

import android.app.job.JobService;

import app.config.Daemon;

/**
 * Stand-in for the maker's launcher library (libGDX on Android): a job service that runs the
 * game's daemon when the system's JobScheduler starts the job; the subclass creates the daemon
 * and handles onStartJob and onStopJob.
 */
public abstract class ExecAndroidLibGDXDaemonViaJob extends JobService {

	private Object daemon;
	private final Object param;

	protected ExecAndroidLibGDXDaemonViaJob(Object param) {
		this.param = param;
	}

	/** The game's daemon, or null when there is none. */
	public abstract Daemon newDaemon();

	public static Object getDaemon(ExecAndroidLibGDXDaemonViaJob target) {
		return target.daemon;
	}

	public static void setDaemon(ExecAndroidLibGDXDaemonViaJob target, Object daemon) {
		target.daemon = daemon;
	}

	/** The launch parameter given to the service (the build's market config). */
	@SuppressWarnings("unchecked")
	public static <T> T getParam(ExecAndroidLibGDXDaemonViaJob target) {
		return (T) target.param;
	}
}
