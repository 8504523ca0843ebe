package app.lobby;

import app.parse.TaskDispatcher;

/**
 * A log argument whose text is built only when the message is formatted; kind picks how. Kind 22
 * (and any other) asks a TaskDispatcher for its text.
 */
public final class DeferredText {
    public final int kind;
    public final Object source;

    public DeferredText(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 22:
            default:
                return ((TaskDispatcher) this.source).get();
        }
    }
}
