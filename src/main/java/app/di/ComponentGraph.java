package app.di;

import app.awards.GameTask;
import app.provider.ObjectSupplier;
import transport.factory.ComponentsProvider;

/**
 * The app's components, wired once for the Android context: the host, the dispatcher, and the
 * suppliers of the settings, the client, the store and the sync task, each made on first use.
 */
public final class ComponentGraph {
    public GameTask host;
    public ComponentsProvider dispatcher;
    public ObjectSupplier settings;
    public ObjectSupplier client;
    public ObjectSupplier store;
    public ObjectSupplier sync;
}
