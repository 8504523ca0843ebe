/*
 * Caches one backend per forwarding-context key. On the first request for a key it finds a
 * CctBackendFactory through app.backend.BackendRegistry, builds a BitmapCodec from the shared
 * components and the key, creates the backend and stores it. getBackend is synchronized, so
 * concurrent first requests for the same key create only one backend.
 */
package transport.factory;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {

    public final HashMap backends;

    public final app.backend.BackendRegistry factoryFinder;

    public final BackendComponents components;

    public BackendRegistry(Context context, BackendComponents backendComponents) {
        this.factoryFinder = new app.backend.BackendRegistry(context);
        this.backends = new HashMap();
        this.components = backendComponents;
    }

    public final synchronized BackendHandle getBackend(String forwardingContext) {
        // containsKey is checked rather than testing get for null, so a stored value, even a null
        // one, is returned without creating another.
        if (this.backends.containsKey(forwardingContext)) {
            return (BackendHandle) this.backends.get(forwardingContext);
        }
        CctBackendFactory cctBackendFactory = this.factoryFinder.findFactory(forwardingContext);
        if (cctBackendFactory == null) {
            // Nothing is cached when no factory matches, so each later request repeats the lookup.
            return null;
        }
        BackendComponents backendComponents = this.components;
        BackendHandle backend = cctBackendFactory.create(new BitmapCodec(backendComponents.context, backendComponents.uptimeClock, backendComponents.wallClock, forwardingContext));
        this.backends.put(forwardingContext, backend);
        return backend;
    }
}
