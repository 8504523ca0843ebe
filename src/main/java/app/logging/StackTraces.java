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
}
