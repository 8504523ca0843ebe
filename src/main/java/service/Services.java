package service;

import java.util.Map;

/**
 * Services looked up by key.
 */
public final class Services {

    /** The registry of services by key, shared with the platform's. */
    public static final Map<Object, Object> registry = app.platform.Platform.SERVICES;

    private Services() {
    }
}
