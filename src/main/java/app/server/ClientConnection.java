/*
 * Client-side connection that keeps the local player's slot and a map of other players' slots, all
 * read from and written to the game stream. It is built as interactive with no url, so the base
 * class gives it a chat sender and a plain TCP connect. readHeader fills the local slot and points
 * the chat channel at its account. readInitialState must run before readUpdate, updateEntry or
 * removeEntry, since it creates stateMap and expiringCache. Each slot arrives as a presence flag
 * and, when the flag is true, a frame holding an account and a picture, the same layout writeState
 * produces.
 */
package app.server;

import app.account.Account;
import app.account.UserId;
import app.callback.Notifier;
import app.collect.ByteBuffer2;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.modpack.ModInfo;
import game2.AccountRendererProxy;
import game2.LazyWrapper;
import game2.PlayerSlot;

public final class ClientConnection extends MultiplayerConnection {

    public String message;
    public PlayerSlot currentState;
    /**
     * Read in readHeader as its own boolean, apart from the flag that says whether a slot follows.
     */
    public boolean hasState;
    public ModInfo clientInfo;

    /** The user who owns the game; a game without an owner cannot be saved. */
    public UserId owner;

    /**
     * Keyed by account key; written under lock except while readInitialState fills it.
     */
    public ByteBuffer2 stateMap;
    public app.cache.TimedLruCache expiringCache;
    /**
     * Guards stateMap and expiringCache in readUpdate, updateEntry and removeEntry.
     */
    public final Object lock;

    public ClientConnection(app.checkout.UploadTask host) {
        super(true, host, null);

        this.lock = new Object();
    }

    @Override
    public final Account getState() {
        // Null until readHeader has read a slot, and null again when the header's presence flag
        // was false.
        return this.currentState != null ? this.currentState.info : null;
    }

    @Override
    public final void readHeader(FlowControlReader socket) {
        // read info struct
        {
            ModInfo clientInfo = (ModInfo) ModInfo.CREATOR.readValue(socket);

            this.clientInfo = clientInfo;
        }

        this.hasState = socket.readBoolean();

        // read state
        PlayerSlot tmp;

        if (socket.readBoolean()) {
            socket.enterFrame(1);

            tmp = new PlayerSlot();
            {
                // read state
                Account state = (Account) Account.CODEC.readValue(socket);

                state.renderer = new AccountRendererProxy(state);

                tmp.info = state;

                // The proxy is set first and then wrapped, after tmp.info is assigned, so the
                // wrapper is built with a slot that already holds this account.
                state.renderer = new LazyWrapper(tmp, state.renderer);
            }
            {
                // read pict
                tmp.handle = (app.film.PictBase) app.film.PictBase.EMPTY_CACHE.readValue(socket);
            }

            socket.finishFrame();

        } else {
            tmp = null;
        }

        this.currentState = tmp;
        // the game's chat speaks for this player: the server takes lines from its own user only
        if (tmp != null) {
            this.channel.target = tmp.info.key;
            this.channel.name = tmp.info.title;
        }
    }

    @Override
    public final void writeState(TaggedWriter socket) throws app.error.IoError {
        // write state
        PlayerSlot tmp = this.currentState;

        if (tmp != null) {
            socket.writeBoolean(true);

            // write payload as frame
            socket.writeTaggedInt(1);
            {
                Account localPeerAccount = tmp.info;
                Account.CODEC.writeValue(socket, localPeerAccount);

                // write pict
                app.film.PictBase.EMPTY_CACHE.writeValue(socket, tmp.handle);
            }

            // Closes the frame opened by the tagged 1; readers expect the account and then the
            // picture inside it, matching enterFrame(1) on the reading side.
            socket.writeFrameEnd();

        } else {
            socket.writeBoolean(false);
        }

        socket.flush();
    }

    @Override
    public final void readUpdate(FlowControlReader socket) {
        // read response
        PlayerSlot tmp;

        if (socket.readBoolean()) {
            socket.enterFrame(1);

            tmp = new PlayerSlot();
            {
                // read state
                Account state = (Account) Account.CODEC.readValue(socket);

                state.renderer = new AccountRendererProxy(state);

                tmp.info = state;

                state.renderer = new LazyWrapper(tmp, state.renderer);
            }
            {
                // read pict
                tmp.handle = (app.film.PictBase) app.film.PictBase.EMPTY_CACHE.readValue(socket);
            }

            socket.finishFrame();

        } else {
            tmp = null;
        }

        // A false flag leaves tmp null; there is then no slot to store.
        if (tmp != null) {
            synchronized (this.lock) {
                this.stateMap.put(tmp.info.key, tmp);
            }
        }
    }

    @Override
    public final void updateEntry(UserId key, UserId newKey) {
        synchronized (this.lock) {
            // The slot stored under newKey is cached under key; stateMap itself is left unchanged.
            PlayerSlot tmp = (PlayerSlot) this.stateMap.get(newKey);
            this.expiringCache.put(key, tmp);
        }
    }

    @Override
    public final void readInitialState(FlowControlReader socket) {
        // read state map
        int stateCount = socket.readInt();
        // Capacity is capped: 10 entries give 12, 100 entries give 34, zero gives 2.
        int capacity = Math.min(32, stateCount) + 2;
        this.stateMap = new ByteBuffer2(capacity);

        for (int i = 0; i < stateCount; i++) {
            PlayerSlot tmp;

            if (socket.readBoolean()) {
                socket.enterFrame(1);

                tmp = new PlayerSlot();
                {
                    // read state
                    Account state = (Account) Account.CODEC.readValue(socket);

                    state.renderer = new AccountRendererProxy(state);

                    tmp.info = state;

                    state.renderer = new LazyWrapper(tmp, state.renderer);
                }
                {
                    // read pict
                    tmp.handle = (app.film.PictBase) app.film.PictBase.EMPTY_CACHE.readValue(socket);
                }

                socket.finishFrame();

            } else {
                tmp = null;
            }

            // A false flag leaves tmp null here as well; such an entry is skipped.
            if (tmp != null) {
                // No lock here: the map is new and only this loop fills it.
                this.stateMap.put(tmp.info.key, tmp);
            }
        }

        // setup the cache...
        this.expiringCache = new app.cache.TimedLruCache(32, 5 * 60 * 1000);
    }

    @Override
    public final void removeEntry(UserId key) {
        synchronized (this.lock) {
            // The key's slot is copied into expiringCache; the stateMap entry stays in place.
            PlayerSlot tmp = (PlayerSlot) this.stateMap.get(key);
            this.expiringCache.put(key, tmp);
        }
    }

    @Override
    public final void dispatch(Notifier notifier) {
        // pass on the stored message
        notifier.send(this.message);
    }
}
