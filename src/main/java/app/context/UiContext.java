package app.context;

/**
 * The user interface of the running game as the editors reach it.
 */
public abstract class UiContext {
    /** The skin of the running game, which gives the styles of labels, tooltips and cursors. */
    public static Object currentGame;
}
