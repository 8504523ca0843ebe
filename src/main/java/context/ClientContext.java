package context;

import app.daemon.ComponentProvider;
import app.network.NetworkManager;
import cache.CacheStore;
import client.MapList;
import network.AccountService;

/**
 * The context of the running client: the component provider that screens and editors are handed,
 * with its network manager, account service, the list of maps and the local cache.
 */
public abstract class ClientContext extends ComponentProvider {
    public NetworkManager network;
    public AccountService accounts;
    /** The maps that the client knows; null until they are loaded. */
    public MapList maps;
    /** The client's local cache of server records; null until it is opened. */
    public CacheStore cache;
}
