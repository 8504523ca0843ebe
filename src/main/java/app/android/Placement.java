package app.android;

import app.crash.Diagnostics;

/**
 * The exit watchdog of the desktop application: started as a daemon once the application is
 * disposed, it gives the remaining threads a grace period to end and then ends the process, so
 * that a thread left running (a connection, a loader) cannot keep the closed game alive. Being a
 * daemon it never keeps the JVM alive itself: a process that ends in time ends it too.
 */
public final class Placement extends Thread {

	/** How long the other threads get to end, in milliseconds. */
	public static final long GRACE_MILLIS = 5000L;

	public Placement() {
		super("exit-watchdog");
	}

	@Override
	public void run() {
		try {
			Thread.sleep(GRACE_MILLIS);
		} catch (InterruptedException e) {
			return;
		}
		Diagnostics.logInfo("Threads still running after disposal: exiting.");
		System.exit(0);
	}
}
