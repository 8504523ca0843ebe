package app.android;

import android.util.Log;

import app.info.AppUtils;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

/** marks the app as not visible on a crash, then hands over to the previous handler */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	public final ExecAndroidLibGDX activity;
	public final Thread.UncaughtExceptionHandler previousHandler;
	
	public CrashHandler(ExecAndroidLibGDX activity, Thread.UncaughtExceptionHandler previousHandler) {
		this.activity = activity;
		this.previousHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
    // Visibility is saved before delegating so it is stored even if the previous handler ends the
    // process.
    AppUtils.saveVisibility(activity, false);
    Log.e("CrashHandler", "Uncaught exception on thread " + thread.getName() + ".", ex);

    // always add last
    if (previousHandler != null) {
        previousHandler.uncaughtException(thread, ex);
    }
	}

}
