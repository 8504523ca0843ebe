package app.events;

/**
 * A number sent on a channel, with the kind that tells the receiver what it stands for.
 */
public final class ValueEvent {
    public final int value;
    public final int kind;

    public ValueEvent(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
