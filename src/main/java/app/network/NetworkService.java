package app.network;

import app.async.Callback;
import app.callback.ErrorCallback;

import app.chain.ChainedCallback;

import app.profile2.TaskCallback;

import app.time.DateTime;

import app.cache.TimedLruCache;

import app.callback.RemoteClient;

import connection.Connection;

import data.IndexedMap;

import chat.UserManager;

import net.rallaro.HostPortList;

import security.keys.Participant;

public abstract class NetworkService implements Participant {
    /**
     * The session connection that the service's own requests (openSession, an opcode and its
     * arguments) go through; the connection the service was made with.
     */
    public Connection transport;

    /**
     * The store's entry clients: entitlements are looked up and queried through remote, the
     * purchase history is fetched through history, profiles through profiles and the balance
     * ledger through ledger. Null on a service that has none of them.
     */
    public RemoteClient remote;
    public RemoteClient history;
    public RemoteClient profiles;
    public RemoteClient ledger;

    /** The account data that the service keeps; emptied before the purchase history is fetched again. */
    public TimedLruCache account;

    /** A store's offers (DLC) by balance key; null on a service that sells none. */
    public Registry registry;

    /** How a store's service sells; null on a service that sells nothing. */
    public StoreSettings settings;

    public abstract void pingHost(TaskCallback callback);

    public abstract void queryOnlineStatus(Callback callback);

    public abstract void queryRange(TaskCallback callback, DateTime start, DateTime end);

    public abstract void requestLog(ErrorCallback callback);

    public abstract void fetchSettings(Callback callback);

    public abstract void queryStatus(app.async.Callback callback);

    public abstract UserManager getSession();

    public abstract boolean isLoggedIn();

    public abstract String getName();

    public abstract HostPortList getHostList();

    /** A store's offers: the offer (the platform's DLC) for each balance key that one sells. */
    public static final class Registry {
        public final IndexedMap offers = new IndexedMap();
    }

    /** How a store sells: in bundle mode one bundle product stands for all the others. */
    public static final class StoreSettings {
        public boolean bundleMode;
    }
}
