package icons;

import java.util.HashMap;

/**
 * The styles that views are built with, each under the key of its kind: INSTANCE is the one
 * registry of the running game.
 */
public final class StyleRegistry {
    public static final StyleRegistry INSTANCE = new StyleRegistry();

    private final HashMap<Object, Object> styles = new HashMap<>();

    /** The style registered under key, or null if none is. */
    public synchronized Object get(Object key) {
        return this.styles.get(key);
    }

    /** Registers style under key, in place of any style registered under it before. */
    public synchronized void put(Object key, Object style) {
        this.styles.put(key, style);
    }
}
