/*
 * Two shared loggers forward every call to the logger that Diagnostics.getLogger() returns at the
 * moment of the call; neither keeps a reference to it, so replacing the app's logger redirects
 * both at once. warn goes out at level W; info, log and logWithCode go out at level I;
 * logWithException and error go out at level E. Each message gets the prefix "[name] ", so
 * primary.info("ready") writes "[primary] ready".
 */
package app.logging;

import app.crash.Diagnostics;
import logging.LogLevel;
import report.LogDetail;

/**
 * The two named loggers the editors write to; both pass their messages on to the app's log
 * (Diagnostics.getLogger()), each line tagged with the logger's name.
 */
public final class Loggers {
    /**
     * Both are created when this class is initialised and are shared by every caller.
     */
    public static final Logger primary = new AppLogger("primary");
    public static final Logger secondary = new AppLogger("secondary");

    private Loggers() {
    }

    private static final class AppLogger implements Logger {
        private final String name;

        AppLogger(String name) {
            this.name = name;
        }

        private String tagged(String message) {
            return "[" + this.name + "] " + message;
        }

        /**
         * Always returns true, because level filtering is left to the app's logger that each call
         * is forwarded to.
         */
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public void warn(String message) {
            Diagnostics.getLogger().log(LogLevel.W, tagged(message));
        }

        @Override
        public void log(Object source, String message) {
            // source is passed as the message's single argument, in the same way Log.warn(Object,
            // String) passes its argument.
            Diagnostics.getLogger().logWithArg(LogLevel.I, tagged(message), source);
        }

        @Override
        public void logWithCode(String message, Integer code, Object argument) {
            // code and argument are passed as the first and second arguments, with null in the
            // second parameter position, in the same call shape that Log.warnPlacement uses.
            Diagnostics.getLogger().logWithArgs(LogLevel.I, null, tagged(message), code, argument);
        }

        @Override
        public void logWithException(String message, LogDetail detail) {
            Diagnostics.getLogger().logWithArg(LogLevel.E, tagged(message), detail);
        }

        @Override
        public void info(String message) {
            Diagnostics.getLogger().log(LogLevel.I, tagged(message));
        }

        @Override
        public void error(String message, Exception exception) {
            Diagnostics.getLogger().logWithThrowable(LogLevel.E, exception, tagged(message));
        }
    }
}
