package app.profile;

import app.core.Engine;

/**
 * A view and the host it sits in. Views nested in another view share that view's host, so layer
 * changes from any of them reach the one engine the host edits through; a view built without a
 * host is its own host. The engine stays null until one is attached.
 */
public class ViewHost {
    public final ViewHost host;
    public Engine engine;

    public ViewHost(ViewHost parent) {
        this.host = parent != null ? parent.host : this;
    }
}
