package logging;

import app.codec5.TypedCodec;

/**
 * Log levels from the most detailed to the most severe; loggers filter by enum order (see
 * FilteredLogger), so the order of the constants matters.
 */
public enum LogLevel {
    /** Trace: everything. */
    T('T', "TRACE"),
    /** Trace of errors: traces that are kept with the error log. */
    T_ERR('F', "TRACE-ERR"),
    /** Debug. */
    D('D', "DEBUG"),
    /** Information. */
    I('I', "INFO"),
    /** Warning. */
    W('W', "WARNING"),
    /** Error. */
    E('E', "ERROR");

    /**
     * Codec created with argument 11, which writes a level as its code character.
     */
    public static final TypedCodec SERIALIZER = new TypedCodec(11);

    public static final LogLevel INFO = I;
    public static final LogLevel WARNING = W;
    public static final LogLevel ERROR = E;

    /**
     * The level used where none is chosen: debug, as on the desktop without error tracing.
     */
    public static final LogLevel DEFAULT = D;

    private final char code;
    private final String label;

    private LogLevel(final char code, final String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * The single character this level travels as.
     */
    public final char code() {
        return this.code;
    }

    /**
     * The text shown in a log line, e.g. "(WARNING)".
     */
    public final String label() {
        return this.label;
    }

    public final String getLabel() {
        return this.label;
    }
}
