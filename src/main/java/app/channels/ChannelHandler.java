package app.channels;

/**
 * The handler that a dialog holder keeps for the dialog it shows; target is that dialog, which
 * is reloaded when the selection is refreshed.
 */
public final class ChannelHandler {
    public final Object target;

    public ChannelHandler(Object target) {
        this.target = target;
    }
}
