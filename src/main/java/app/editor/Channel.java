package app.editor;

/**
 * The channel that the starter of a game join is told on: its listener runs once the join has
 * answered and the game has started.
 */
public final class Channel {
    public final Runnable listener;

    public Channel(Runnable listener) {
        this.listener = listener;
    }
}
