package app.defaults;

import batch.Handler;
import provider.Provider;

/**
 * The app's stateless defaults as one shared instance: it supplies itself as the settings of the
 * component graph, and stands as the handler of replies that nobody waits for.
 */
public final class Defaults implements Provider, Handler {

    public static final Defaults INSTANCE = new Defaults();

    /** The default settings: the shared instance. */
    public static final Defaults SETTINGS = INSTANCE;

    /** The handler of replies that nobody waits for: the shared instance. */
    public static final Defaults HANDLER = INSTANCE;

    @Override
    public Object get() {
        return this;
    }
}
