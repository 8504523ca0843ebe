/*
 * A ProxySelector that gives every URI the same list passed to the constructor and logs each
 * failed connection together with its cause. kind only picks the log wording: 0 gives the no-proxy
 * message and any other value the proxy message.
 */
package net.peltalix;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.crash.Diagnostics;

/**
 * a proxy selector that always returns the given list
 * and logs failed connections.
 */
public final class ProxySelectorImpl extends ProxySelector
{
    // ======== Instance Fields =============================

    public final int kind;
    public final ArrayList proxies;

    // ======== Constructor =================================

    public ProxySelectorImpl(ArrayList proxies, int kind)
    {
        super();

        this.kind = kind;
        this.proxies = proxies;
    }

    @Override
    public final void connectFailed(final URI uri, SocketAddress address, IOException cause)
    {
        switch (this.kind)
        {
            case 0:
            {
                Diagnostics.logTraceException("No-Proxy Error for \"" + uri + "\".", cause);
                return;
            }
            default:
            {
                Diagnostics.logTraceException("Proxy Error for \"" + uri + "\".", cause);
                return;
            }
        }
    }

    @Override
    public final List select(URI u)
    {
        switch (this.kind)
        {
            case 0:
            {
                // Returns the stored list itself, not a copy, so later changes to it reach
                // callers; both branches behave the same.
                return this.proxies;
            }
            default:
            {
                return this.proxies;
            }
        }
    }
}
