/*
 * Sends messages from the shared logging framework to Android's logcat under one fixed tag. It
 * picks the logcat priority from the position of the level in LogLevel, and passes the throwable
 * along whenever one is given so its stack trace is printed.
 */
package app.backend2;

import android.util.Log;

import logging.FormattingLogger;
import logging.LogLevel;

public final class AndroidLogger extends FormattingLogger {
    /**
     * Single shared instance; the class declares no instance fields, so one object can serve every
     * caller.
     */
    public final static AndroidLogger LOGGER = new AndroidLogger();
    private final static String TAG = "GameApp";

    @Override
    public void logFormatted(final LogLevel level, final Throwable ex, final String msg) {
        // the two lowest levels both map to verbose
        switch (level.ordinal()) {
            // Mapping is by ordinal: 0 and 1 become verbose, then 2 to 5 become debug, info, warn
            // and error. Reordering or inserting LogLevel constants therefore changes the logcat
            // priority of existing calls.
            case 0:
            case 1:
                if (ex != null) {
                    Log.v(TAG, msg, ex);
                } else {
                    Log.v(TAG, msg);
                }
                break;
            case 2:
                if (ex != null) {
                    Log.d(TAG, msg, ex);
                } else {
                    Log.d(TAG, msg);
                }
                break;
            case 3:
                if (ex != null) {
                    Log.i(TAG, msg, ex);
                } else {
                    Log.i(TAG, msg);
                }
                break;
            case 4:
                if (ex != null) {
                    Log.w(TAG, msg, ex);
                } else {
                    Log.w(TAG, msg);
                }
                break;
            case 5:
                if (ex != null) {
                    Log.e(TAG, msg, ex);
                } else {
                    Log.e(TAG, msg);
                }
                break;
            // Ordinals above 5 first log a line naming the unhandled level, then still log the
            // message at error priority, so nothing is dropped.
            default:
                Log.e(TAG, "Logging not implemented for level " + level + ".");
                if (ex != null) {
                    Log.e(TAG, msg, ex);
                } else {
                    Log.e(TAG, msg);
                }
        }
    }

}
