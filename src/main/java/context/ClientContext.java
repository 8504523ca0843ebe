package context;

import app.core.AppContext;
import app.network.NetworkManager;
import network.AccountService;

/**
 * The context of the running client with its network manager and account service.
 */
public abstract class ClientContext extends AppContext {
    public NetworkManager network;
    public AccountService accounts;
}
