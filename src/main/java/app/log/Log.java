package app.log;

import app.crash.Diagnostics;
import logging.LogLevel;
import logging.Logger;

/**
 * Static shortcuts to the current logger (Diagnostics.getLogger()). Messages may carry {0} and
 * {1} placeholders that are filled from the arguments. While a context is set, each message is
 * prefixed with it.
 */
public final class Log {
    private static volatile String context;

    private Log() {
    }

    /**
     * The logger all these shortcuts write to.
     */
    public static Logger logger() {
        return Diagnostics.getLogger();
    }

    /**
     * Sets the text put before every message, or clears it with null.
     */
    public static void setContext(Object value) {
        context = value != null ? value.toString() : null;
    }

    private static String withContext(String message) {
        String prefix = context;
        return prefix != null ? "[" + prefix + "] " + message : message;
    }

    public static void debug(String message) {
        logger().log(LogLevel.D, withContext(message));
    }

    public static void info(String message) {
        logger().log(LogLevel.I, withContext(message));
    }

    public static void warn(String message) {
        logger().log(LogLevel.W, withContext(message));
    }

    public static void warn(String message, Throwable error) {
        logger().logWithThrowable(LogLevel.W, error, withContext(message));
    }

    /**
     * Warns with the argument filled in for {0}.
     */
    public static void warn(Object arg, String message) {
        logger().logWithArg(LogLevel.W, withContext(message), arg);
    }

    /**
     * Warns about a piece, filled in for {0}.
     */
    public static void warnPiece(Object piece, String message) {
        logger().logWithArg(LogLevel.W, withContext(message), piece);
    }

    /**
     * Warns about a placement, filled in for {0}, in the place filled in for {1}.
     */
    public static void warnPlacement(Object placement, String message, Object where) {
        logger().logWithArgs(LogLevel.W, null, withContext(message), placement, where);
    }

    public static void error(String message, Throwable error) {
        logger().logWithThrowable(LogLevel.E, error, withContext(message));
    }
}
