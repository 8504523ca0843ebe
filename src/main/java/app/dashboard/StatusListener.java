/*
 * A pair of callbacks: a plain refresh, and a selection that carries a ProxyEndpoint.
 */
package app.dashboard;

import net.rallaro.ProxyEndpoint;

public interface StatusListener {
    void refresh();

    void onSelect(ProxyEndpoint model);
}
