package app.events;

/**
 * A choice made in a list: the chosen item, and what the choice was made in.
 */
public final class SelectionEvent {
    public final Object payload;
    public final Object extra;

    public SelectionEvent(Object payload, Object extra) {
        this.payload = payload;
        this.extra = extra;
    }
}
