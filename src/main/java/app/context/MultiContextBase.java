package app.context;

import java.util.HashMap;
import java.util.Map;
import widget.EventSink;

/**
 * A context that several parts of the user interface share: each keeps its value in it under
 * its own key. The skin (AbstractStyleParser) is the one that layouts are attached to.
 */
public abstract class MultiContextBase implements EventSink {
    private final Map<Object, Object> values = new HashMap<>();

    /** The value kept under the key, or null when there is none. */
    public final synchronized Object lookup(Object key) {
        return values.get(key);
    }

    /** Keeps the value under the key, replacing any value kept before. */
    public final synchronized void put(Object key, Object value) {
        values.put(key, value);
    }
}
