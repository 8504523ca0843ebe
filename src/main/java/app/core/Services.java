package app.core;

import app.daemon.ComponentProvider;

/**
 * The running game's shared services; the start sets them.
 */
public final class Services {

    /** Provides the game's components, null until the game runs. */
    public static ComponentProvider provider;

    private Services() {
    }
}
