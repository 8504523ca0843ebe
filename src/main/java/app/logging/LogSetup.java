package app.logging;

import app.config.ConfigReport;
import app.crash.Diagnostics;
import logging.LogLevel;

/**
 * Makes sure the app's logging is set up before work that reports to it.
 */
public final class LogSetup {
    private LogSetup() {
    }

    /**
     * Sets up logging at the default level unless it already is (or there is no app yet to log
     * for).
     */
    public static synchronized void ensure() {
        if (Diagnostics.logHandler == null && ConfigReport.getApp() != null) {
            Diagnostics.initLogging(LogLevel.DEFAULT);
        }
    }
}
