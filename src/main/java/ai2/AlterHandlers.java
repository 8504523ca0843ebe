package ai2;

import alter.AlterHandler;

/**
 * The handlers that alters bind at construction, one per alter kind that applies itself.
 */
public final class AlterHandlers {

    /** Applies a JoinAlter. */
    public static final AlterHandler JOIN = CommandHandler.JOIN;

    /** Applies a SendAlter. */
    public static final AlterHandler SEND = CommandHandler.ACTION;

    private AlterHandlers() {
    }
}
