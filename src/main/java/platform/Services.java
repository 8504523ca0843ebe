package platform;

import app.state.GameRegistry;

/**
 * The platform's shared services; the start sets them.
 */
public final class Services {

    /** The game registry of the running session, null while none runs. */
    public static GameRegistry registry;

    private Services() {
    }
}
