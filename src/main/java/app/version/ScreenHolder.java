package app.version;

/**
 * What an item editor keeps of the screen that opened it: the reference through which the
 * opening screen's listener is reached when an item is applied.
 */
public final class ScreenHolder {
    public Object screenId;

    public ScreenHolder(Object screenId) {
        this.screenId = screenId;
    }
}
