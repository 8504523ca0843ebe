package app.logs;

import net.rallaro.HostPortList;

/**
 * A game server the client knows, by the hosts it is reached at.
 */
public interface KnownServer {
    HostPortList getHosts();
}
