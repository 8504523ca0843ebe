package app.network;

import relay.StatusClient;
import rpc.RootClient;

/**
 * The server's root and status services, each reached through its own client.
 */
public final class Services {
    public final RootClient rootService;
    public final StatusClient statusService;

    public Services(RootClient rootService, StatusClient statusService) {
        this.rootService = rootService;
        this.statusService = statusService;
    }
}
