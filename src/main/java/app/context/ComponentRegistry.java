package app.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared instance of each component (popups, panels), made by its key on first use.
 */
public final class ComponentRegistry {
    /** The registry of the running client. */
    public static final ComponentRegistry instance = new ComponentRegistry();

    /** A key that makes the component it stands for. */
    public interface Factory {
        Object create();
    }

    private final Map<Factory, Object> components = new HashMap<>();

    /** The shared component of the key, made by the key the first time it is asked for. */
    public synchronized Object get(Factory key) {
        Object component = components.get(key);
        if (component == null) {
            component = key.create();
            components.put(key, component);
        }
        return component;
    }
}
