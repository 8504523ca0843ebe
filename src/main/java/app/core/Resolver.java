package app.core;

import app.admin.CallbackHub;

import app.pixel.Canvas;

/**
 * Resolves a canvas from a string key.
 */
public interface Resolver {
    /**
     * Shared hub built with argument 5; one instance for every implementor.
     */
    public static final CallbackHub defaultValue = new CallbackHub(5);

    /**
     * Returns the canvas registered under the given key.
     */
    public Canvas resolve(String name);
}
