package app.logging;

/**
 * Text of stack traces for the log.
 */
public final class StackTraces {
    private StackTraces() {
    }

    /**
     * One line per frame, each starting on a new line with "  at ", like a printed exception.
     */
    public static String format(StackTraceElement[] trace) {
        StringBuilder text = new StringBuilder();
        if (trace != null) {
            for (int i = 0; i < trace.length; i++) {
                text.append("\n  at ").append(trace[i]);
            }
        }
        return text.toString();
    }

    /**
     * The throwable's class and message, then at most the given number of its frames; with causes,
     * each cause follows the same way after "Caused by: ".
     */
    public static String formatThrowable(Throwable throwable, int frames, boolean causes) {
        StringBuilder text = new StringBuilder();
        for (Throwable current = throwable; current != null; current = causes ? current.getCause() : null) {
            if (current != throwable) {
                text.append("\nCaused by: ");
            }
            text.append(current);
            StackTraceElement[] trace = current.getStackTrace();
            for (int i = 0; i < trace.length && i < frames; i++) {
                text.append("\n  at ").append(trace[i]);
            }
        }
        return text.toString();
    }
}
