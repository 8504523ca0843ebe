/*
 * Implements the request side of NetworkService over a ConnectionClient that each subclass
 * supplies through getConnection(). Most queries follow one pattern: begin a request, write a
 * one-byte opcode and any arguments, then send it with a wrapper around the caller's callback.
 * Exceptions thrown while building or sending go to that callback's onError and are not thrown to
 * the caller. Per-user Permissions are served from itemCache when present. fetchItem merges
 * concurrent misses for the same user under lock through pendingRequests, and fetchBatch asks for
 * all uncached users in one request.
 */
package app.network;

import app.account.UserId;

import app.asset.AsyncLoader;
import app.asset.Loader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;

import app.cache.TimedLruCache;

import app.avatar2.AsyncCallback;
import app.async.Callback;
import app.callback.ErrorCallback;
import app.callback.ResultReceiver;

import app.callback2.ResultForwarder;

import app.chain.ChainedCallback;

import app.client.InventoryTask;

import app.collect.ByteBuffer2;
import app.collect.ObjectList;

import app.error.FatalError;

import app.i18n.LoadTask;

import app.ids.EntryList;
import app.ids.Suid;

import app.invoke.Invocation;

import logging.LogLevel;

import app.merge.MergeTask;

import app.profile2.TaskCallback;

import app.request.CallbackAdapter;
import app.callback.ResultCallback;
import app.callback.ValueCallback;

import app.io.RequestWriter;

import app.platform.Platform;

import app.system.Market;

import app.time.DateTime;

import app.version.CallbackTask;

import chat.UserManager;
import app.account.Room;
import app.ids.Value;

import connection.Connection;
import connection.ConnectionClient;

import net.rallaro.HostPort;
import net.rallaro.HostPortList;

import security.keys.Permissions;
import security.keys.UserKey;

public abstract class BaseNetworkService extends NetworkService {
    /**
     * Guards pendingRequests, so that looking up a user's waiter list and creating it happen as
     * one step.
     */
    public final Object lock = new Object();
    public final UserManager session;
    /**
     * Maps a user to the callbacks waiting for that user's Permissions while a request is in
     * flight; only the caller that creates a user's entry sends the request.
     */
    public final ByteBuffer2 pendingRequests;
    public final Connection connection;
    public final TimedLruCache itemCache;

    public BaseNetworkService(UserManager session, Connection connection) {
        this.session = session;
        this.connection = connection;
        // The inherited transport and account fields point at the same connection and cache this
        // class holds.
        this.transport = connection;
        // Capacity is 256 entries on a large display (2 × 128) and 128 otherwise.
        this.itemCache = new TimedLruCache((Platform.get().getDisplay().isLarge() ? 2 : 1) * 128);
        this.account = this.itemCache;
        this.pendingRequests = new ByteBuffer2(64);
    }

    @Override
    public final void queryOnlineStatus(Callback callback) {
        ConnectionClient client = this.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte((byte) 50);
            req.send(new ResultCallback((AsyncCallback) callback, 1));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    public final void queryHostInfo(Callback callback) {
        ConnectionClient client = this.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte((byte) 30);
            req.send(new ValueCallback(callback, 3));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    @Override
    public final void pingHost(TaskCallback callback) {
        HostPortList hosts = getConnection().subscriptions;
        // An empty host list fails at once with a FatalError instead of building a URL.
        if (hosts.entries.size == 0) {
            callback.onError(new FatalError("No hosts given.", null, 0));
            return;
        }

        // Only the first host is used; later entries are ignored.
        HostPort entry = hosts.getEntry(0);
        String host = entry.host;
        int port = entry.port;
        if (port == 666 || port == 999) {
            port = 80;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(host);
        if (port != 80) {
            sb.append(':');
            sb.append(port);
        }
        sb.append("/api");
        sb.append("/user-db/io-user");
        sb.append("/rw/run-ping");

        String input = sb.toString();
        // The assembled URL goes through the platform's resolveUrl, and the decoded load fetches
        // whatever that returns.
        String url = Platform.get().resolveUrl(input);
        Loader.loadDecoded(new CallbackAdapter(callback, 1), url, null);
    }

    @Override
    public final void queryRange(TaskCallback callback, DateTime start, DateTime end) {
        // The log level sent is always DEFAULT; callers cannot choose it.
        LogLevel level = LogLevel.DEFAULT;
        ConnectionClient client = this.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte((byte) 51);
            LogLevel.SERIALIZER.write(req, level);

            // Each bound is written as a presence flag followed by a one-field struct with its
            // epoch milliseconds, and both flags are always true. A null start or end fails inside
            // the try, so its NullPointerException reaches callback.onError.
            req.writeBoolean(true);
            req.beginStruct(1);
            req.writeLong(start.millis);
            req.endStruct();

            req.writeBoolean(true);
            req.beginStruct(1);
            req.writeLong(end.millis);
            req.endStruct();
            req.send(new CallbackTask(callback, 11));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    @Override
    public final void requestLog(ErrorCallback callback) {
        ConnectionClient client = this.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte((byte) 11);
            req.send(new ResultForwarder((app.async.ResultCallback) callback, 1));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    @Override
    public final void queryStatus(app.async.Callback callback) {
        ConnectionClient client = this.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte((byte) 60);
            req.send(new CallbackTask(callback, 12));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    @Override
    public final Market getAccess() {
        return getConnection().getAccess();
    }

    @Override
    public final UserKey getIdentity() {
        return getConnection().getIdentity();
    }

    @Override
    public final boolean isConnected() {
        return getConnection().isConnected();
    }

    public final boolean isLoggedIn() {
        // Yields true only when getConnection().isBanned() reports true and the session is both
        // online and authorized; every other combination returns false.
        if (isBanned()) {
            UserManager manager = getSession();
            if (manager.isOnline() && manager.authorized) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isBanned() {
        return getConnection().isBanned();
    }

    @Override
    public final void fetchSettings(Callback callback) {
        ConnectionClient client = this.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte((byte) 40);
            req.send(new ValueCallback(callback, 4));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    /**
     * Loads user records and Permissions side by side: the session fills userArray, this method
     * fills items, and the LoadTask registered last receives both holders with the caller's
     * callback.
     */
    public final void fetchBatch(Callback callback, EntryList users) {
        EntryList missing = null;
        ValueHolder userArray = new ValueHolder(null);
        ValueHolder items = new ValueHolder(null);
        AsyncLoader conn = AsyncLoader.create();
        this.getSession().getUsers(conn.newDecodedLoad(userArray), users);

        ProgressCallback itemsCC = conn.newDecodedLoad(items);
        ObjectList ids = users.buffer;
        // storage follows the order of users, so slot i belongs to users.get(i); cached hits fill
        // their slot here, misses stay null and storage is passed to MergeTask.
        Permissions[] storage = new Permissions[(int) (long) ids.size];
        for (int i = 0; i < ids.size; i++) {
            UserId user = (UserId) users.get(i);

            Permissions item = (Permissions) itemCache.get(user);
            if (item != null) {
                storage[i] = item;
                continue;
            }

            // users not in the cache are requested from the server in one batch
            if (missing == null)
                missing = new EntryList(ids.size);
            // A user listed twice is requested only once, and both of its slots stay null here.
            if (!missing.contains(user))
                missing.add(user);
        }

        // When every user is cached, items completes synchronously with storage and no request is
        // sent.
        if (missing != null) {
            getConnection().sendRequest(new MergeTask(this, missing, users, storage, itemsCC, 2), missing);
        } else {
            itemsCC.onResult(storage);
        }

        conn.setCallDone(new LoadTask(users, userArray, items, callback, 13));
    }

    public final void fetchAllOLD(Callback callback, UserId[] userIds) {
        EntryList users = new EntryList(userIds.length);
        // Copies the array in order, duplicates included; fetchBatch removes duplicates from what
        // it requests.
        for (int i = 0; i < userIds.length; ++i) {
            users.add(userIds[i]);
        }
        this.fetchBatch(callback, users);
    }

    public final void fetchSingleOLD(Callback callback, UserId user) {
        ValueHolder userArray = new ValueHolder(null);
        ValueHolder items = new ValueHolder(null);
        AsyncLoader conn = AsyncLoader.create();
        this.getSession().getUser(conn.newDecodedLoad(userArray), user);
        // Going through fetchItem, the Permissions half shares the cache and the per-user merging
        // of concurrent requests.
        this.fetchItem(conn.newDecodedLoad(items), user);
        conn.setCallDone(new InventoryTask(callback, userArray, items, 10));
    }

    public final void fetchItem(Callback callback, UserId user) {
        // A cache hit calls back synchronously, before any locking.
        Permissions permissions = (Permissions) itemCache.get(user);
        if (permissions != null) {
            callback.onResult(permissions);
            return;
        }

        boolean canSend = false;
        // Only the caller that creates the list sends a request; later callers for the same user
        // just append and wait on it.
        synchronized (this.lock) {
            ObjectList requests = (ObjectList) pendingRequests.get(user);
            if (requests == null) {
                requests = new ObjectList(4, true);
                pendingRequests.put(user, requests);
                canSend = true;
            }
            requests.add(callback);
        }

        if (canSend) {
            ConnectionClient client = this.getConnection();
            // Failures while writing the request go to this Invocation, not directly to the
            // caller's callback.
            Invocation cb = new Invocation(17, this, user, false);
            try {
                RequestWriter req = client.beginRequest();
                // A null user is sent as a false presence flag with no struct; otherwise the flag
                // is followed by a one-field struct holding the user's Suid value.
                req.writeByte((byte) -2);
                if (user != null) {
                    req.writeBoolean(true);
                    req.beginStruct(1);
                    Suid.SERIALIZER.write(req, (Suid) user.value);
                    req.endStruct();
                } else {
                    req.writeBoolean(false);
                }
                req.send(new CallbackTask(cb, 13));
            } catch (Exception ex) {
                cb.onError(ex);
            }
        }
    }

    @Override
    public UserManager getSession() {
        return this.session;
    }

    @Override
    public HostPortList getHostList() {
        return getConnection().subscriptions;
    }

    @Override
    public final UserId getUser() {
        return getConnection().getUser();
    }

    /** The id of the session's current room, or null while the session has none. */
    public final Value currentRoom() {
        Room room = getSession().currentProfile;
        return room != null ? room.id() : null;
    }

    /**
     * Subclasses supply the client; every method here fetches it again on each call instead of
     * keeping it.
     */
    public abstract ConnectionClient getConnection();
}
