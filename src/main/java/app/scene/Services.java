package app.scene;

import java.util.Map;

/**
 * Services that scenes look up by key.
 */
public final class Services {

    /** The registry of services by key, shared with the platform's. */
    public static final Map<Object, Object> DEFAULT = app.platform.Platform.SERVICES;

    private Services() {
    }
}
