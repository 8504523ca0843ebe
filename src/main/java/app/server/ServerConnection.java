/*
 * Server-side connection that mirrors the game server's account table. It writes the peer's public
 * key as its state, and it reads accounts, registering each with the peer and indexing it by key.
 * stateMap holds current accounts by key, and entryMap maps user ids to a paired account.
 * updateEntry and removeEntry copy entries into two timed caches. The connection is built
 * non-interactive, so its chat channel does nothing, and readInitialState must run first because
 * it creates every map and cache.
 */
package app.server;

import app.account.Account;
import app.account.UserId;
import app.asset.Serializer;
import app.callback.Notifier;
import app.collect.ByteBuffer2;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import media.discovery.GameSession;
import media.discovery.SendStateTask;
import security.keys.KeyInfo;

public final class ServerConnection extends MultiplayerConnection {

    public final GameSession server;
    /**
     * Taken from the peer's current user at construction and returned by getState on every call.
     */
    public final Account defaultState;
    public final Object lock;

    public ByteBuffer2 stateMap;
    public app.cache.TimedLruCache stateCache;
    public app.collect.OrderedStore entryMap;
    public app.cache.TimedLruCache swapCache;

    public ServerConnection(app.checkout.UploadTask host, String url, GameSession server) {
        super(false, host, url);

        this.lock = new Object();
        this.server = server;

        this.defaultState = server.getPeer().currentUser;
    }

    @Override
    public final Account getState() {
        return this.defaultState;
    }

    @Override
    public final void readHeader(FlowControlReader socket) {
        // read info object of server...
        // none!
    }

    @Override
    public final void writeState(TaggedWriter socket) throws app.error.IoError {
        // write own info...
        KeyInfo.CODEC.writeValue(socket, this.server.getPeer().getIdentity().publicKey);

        socket.flush();
    }

    @Override
    public final void readUpdate(FlowControlReader socket) {
        // read response
        Serializer serializer = Account.CODEC;

        // update sibling's state
        Account newState = (Account) serializer.readValue(socket);

        // register with the peer
        this.server.getPeer().accounts.add(newState);

        // update local state
        Account oldState = (Account) serializer.readValue(socket);

        // register with the peer (if new)
        if (oldState != null) {
            // Linear search of entryMap for an equal account. On a match the stored instance
            // replaces the decoded one and is not added to the peer again, so one shared instance
            // serves all ids mapped to it.
            boolean existed = false;
            synchronized (this.lock) {
                for (int i = 0; i < this.entryMap.list.size; i++) {
                    if (oldState.equals(this.entryMap.get(i))) {
                        oldState = (Account) this.entryMap.get(i);
                        existed = true;
                        break;
                    }
                }
            }

            if (!existed) {
                this.server.getPeer().accounts.add(oldState);
            }
        }

        // update local storage
        synchronized (this.lock) {
            // The new account replaces the key's entry, and its stateCache copy is dropped so that
            // cache no longer holds an older value for this key.
            this.stateMap.put(newState.key, newState);
            this.stateCache.remove(newState.key);

            if (oldState != null) {
                // A pairing is recorded only when the update carried an old account.
                this.entryMap.put(newState.key, oldState);
                this.swapCache.remove(newState.key);
            }
        }
    }

    @Override
    public final void updateEntry(UserId key, UserId newKey) {
        synchronized (this.lock) {
            Account state = (Account) this.stateMap.get(newKey);
            this.stateCache.put(key, state);
            // stateCache receives whatever stateMap holds for newKey. Only a key with an entryMap
            // pairing has that pairing moved into swapCache.
            Account swap = (Account) this.entryMap.order.find(key);
            if (swap != null) {
                this.entryMap.remove(key);
                this.swapCache.put(key, swap);
            }
        }
    }

    @Override
    public final void readInitialState(FlowControlReader socket) {
        // read state map
        int stateCount = socket.readInt();
        int capacity = Math.min(32, stateCount) + 2;
        this.stateMap = new ByteBuffer2(capacity);

        Serializer serializer = Account.CODEC;

        for (int i = 0; i < stateCount; i++) {
            Account state = (Account) serializer.readValue(socket);

            // register with the peer
            this.server.getPeer().accounts.add(state);

            // save state to local storage
            this.stateMap.put(state.key, state);
        }

        // setup the cache...
        this.stateCache = new app.cache.TimedLruCache(32, 5 * 60 * 1000);

        // read entry map
        int entryCount = stateCount / 3;
        // A third of the account count, capped: 90 accounts give 30 + 2 = 32, 300 give 32 + 2 =
        // 34, and fewer than 3 give 2.
        this.entryMap = new app.collect.OrderedStore(Math.min(32, entryCount) + 2);

        // Each true flag is followed by one account, a count and that many user ids, all mapped to
        // that single account; a false flag ends the list.
        while (socket.readBoolean()) {
            Account state = (Account) serializer.readValue(socket);
            int size = socket.readInt();
            for (int t = 0; t < size; t++) {
                UserId userId = (UserId) UserId.CODEC.readValue(socket);

                // save state to local storage
                this.entryMap.put(userId, state);
            }
        }

        // setup the cache...
        this.swapCache = new app.cache.TimedLruCache(10, 5 * 60 * 1000);
    }

    @Override
    public final void removeEntry(UserId key) {
        synchronized (this.lock) {
            Account state = (Account) this.stateMap.get(key);
            this.stateCache.put(key, state);
            Account swap = (Account) this.entryMap.order.find(key);
            if (swap != null) {
                this.entryMap.remove(key);
                this.swapCache.put(key, swap);
            }
        }
    }

    @Override
    public final void dispatch(Notifier notifier) {
        // A new SendStateTask is built on each call and sends the notifier through the game
        // session.
        SendStateTask task = new SendStateTask(this.server);
        task.sendState(notifier);
    }
}
