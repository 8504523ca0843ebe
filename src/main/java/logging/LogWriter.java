package logging;

/**
 * Writes log messages at a level, with an optional throwable and up to two arguments that fill the
 * {0} and {1} placeholders of the message.
 */
public interface LogWriter {
    void logWithArgs(LogLevel level, Throwable error, String message, Object arg0, Object arg1);
}
