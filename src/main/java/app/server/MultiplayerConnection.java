package app.server;

import app.account.Account;
import app.account.UserId;
import app.callback.CallbackTask;
import app.callback.Notifier;
import app.chat.AbstractChatChannel;
import app.checkout.UploadTask;
import app.ids.Suid;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.pulse.PlayerProfile;
import app.async.ResultCallback;
import app.version.SemanticVersion;
import app.view5.ScreenController;
import alter.Alter;
import codec2.ActorInput;
import com.android.billingclient.api.g0_2;
import net.address.PortAddress;
import net.dortavo.StreamSource;

/**
 * A connection with a server or client.
 */
public abstract class MultiplayerConnection {

    /**
     * Gate created with a count of one; a() reports whether the connection is ready and b(false)
     * resets it on connect and disconnect. Every send method checks it before touching the socket.
     */
    public final g0_2 readyGate = new g0_2(1);

    /**
     * The socket connection to the game server.
     */
    public TaggedWriter socket;

    /**
     * Supplies the writer for each new connection and is handed to the packet handler.
     */
    public final UploadTask host;

    /** The given url for connecting to or null for default url. */
    public final String url;

    /** The kind of game session that the connection serves, as its session reports it. */
    public int kind;

    /** The name of the game, as its session shows it; null until the game is joined. */
    public String name;

    /**
     * Counters start at zero in the constructor.
     */
    public int requestCount, errorCount;

    /** pending callback */
    public ResultCallback pendingCallback;

    /** connecting callback */
    public ResultCallback connectCallback;

    /** the pending init callback or null if none */
    public CallbackTask initCallback;

    /** ready flag */
    public boolean connected;

    /** set on disconnect, reported on the next tick */
    public boolean reconnectPending;

    /** the time for the next ping and the time the last ping was sent */
    public long pingDeadline, pingSentTime;

    /**
     * Starts at 1 in the constructor.
     */
    public int preparationState;

    // synchronized objects

    /** pending responses waiting to be exchanged */
    public final app.collect.RingBuffer pendingResponses;

    /**
     * Guards writes to the socket and the swap of socket, connected and reconnectPending, so a
     * request's bytes are never interleaved with a ping or a disconnect.
     */
    public final Object socketLock = new Object();

    /**
     * Guards state changes.
     */
    public final Object stateLock = new Object();
    /**
     * Guards pendingResponses; readers and disconnect both take it before touching the queue.
     */
    public final Object queueLock = new Object();

    /**
     * Built with this connection and the host; handles packets read from the socket.
     */
    public final app.backend2.ActionDispatcher packetHandler;

    /**
     * The chat channel of the game: interactive connections get a chat sender, all others a
     * listener that does nothing.
     */
    public final AbstractChatChannel channel;

    /**
     * The game that the connection plays; its state is checked when reporting a connection error.
     */
    public ScreenController gameData;

    public MultiplayerConnection(boolean interactive, UploadTask host, String url) {
        this.host = host;
        this.url = url;

        this.requestCount = 0; this.errorCount = 0;

        // Minimum value makes the first tick after the gate opens send a ping at once.
        this.pingDeadline = Long.MIN_VALUE;

        this.preparationState = 1;

        // Queue of responses from the server, created with capacity 128.
        this.pendingResponses = new app.collect.RingBuffer(128, 0);

        this.packetHandler = new app.backend2.ActionDispatcher(this, host, 28);

        this.channel = interactive ? new ChatSender(this) : new NoOpChatListener();
    }

    public final StreamSource openConnection(String url) {
        StreamSource result;

        // A configured url takes priority over the argument, which is then used only for the host
        // and port of a plain socket.
        String gameUrl = this.url;

        if (gameUrl != null) {
            app.crash.Diagnostics.logTrace("Connecting via WebSocket to \"" + gameUrl + "\".");
            result = new net.dortavo.UrlStreamSource(gameUrl);

        } else {
            // normal TCP server connection to the host and port of the given url (port defaults to 80)
            int port = net.rallaro.ExternalIpLookup.getPort(80, url);
            String hostname = net.rallaro.ExternalIpLookup.getHost(url);

            PortAddress address = PortAddress.of(port);

            // do the connect...
            result = app.config.ConfigReport.getApp().createSocket(address, hostname);
        }

        // networking delay (localhost build)
        String configHost = app.config.ConfigReport.getApp().loader.host;
        // Slows the stream on a localhost build or when the test property is set: a WebSocket gets
        // fixed chunk bounds of 200 to 300, any other stream is wrapped in an adapter.
        if (configHost != null && configHost.startsWith("localhost") ||
                System.getProperty("com.noblemaster.lib.prop.tst") != null) {
            app.crash.Diagnostics.logTrace("Multiplayer/Client: networking delay enabled for \"localhost\"-build!");

            if (result instanceof net.dortavo.UrlStreamSource) {
                net.dortavo.UrlStreamSource ws = (net.dortavo.UrlStreamSource) result;

                ws.minChunk = 200;
                ws.maxChunk = 300;

            } else {
                result = new net.dortavo.StreamSourceAdapter(result, 0);
            }
        }

        return result;
    }

    /**
     * Opens the connection and writes the handshake.
     */
    public final void connect(ResultCallback callback, String url) throws app.error.IoError {
        // Stored before the socket opens so the reply to the handshake can find it.
        this.connectCallback = callback;

        app.crash.Diagnostics.logInfo("Multiplayer/Client: Connecting to " + url + "...");

        // start connecting...
        readyGate.b(false);
        // Cleared before the new socket exists so no request is written to a half-open connection.
        this.connected = false;
        this.reconnectPending = false;

        StreamSource stream = this.openConnection(url);
        this.socket = new UploadTask(stream, 22).openReader(this.packetHandler);

        // Handshake: a zero byte, tag 2, the app version, then tag 1. The server expects this
        // exact order.
        this.socket.writeByte((byte) 0);
        this.socket.writeAltTaggedInt(2);
        SemanticVersion.FORMAT_LIMIT.writeValue(this.socket, app.config.ConfigReport.getApp().loader.build);
        this.socket.writeAltTaggedInt(1);
    }

    /**
     * Disconnects with the server or does nothing if not connected with the server (automatically updates
     * prepared state).
     */
    public final void disconnect() {
        // A null socket means disconnect already ran, so calling this twice is harmless.
        if (this.socket != null) {
            app.crash.Diagnostics.logInfo("Multiplayer/Client: disconnecting from " + this.socket + ".");

            // close stream
            synchronized (this.socketLock) {
                try {
                    this.socket.close();
                } catch (Exception e) {
                    app.crash.Diagnostics.logTrace("Multiplayer/Client: Error closing socket connection with " + this.socket + " (" + e + ").");
                }

                // Cleared under socketLock so a sender holding the lock never sees a closed
                // socket, and reconnectPending is set so the next tick reports the loss.
                this.socket = null;
                this.readyGate.b(false);
                this.connected = false;
                this.reconnectPending = true;
            }

            // clear all pending answers
            synchronized (this.queueLock) {
                // Replies from the old connection must not reach callers after a reconnect.
                this.pendingResponses.clear();
            }

            app.crash.Diagnostics.logInfo("Multiplayer/Client: disconnected.");

        } else {
            app.crash.Diagnostics.logTrace("Multiplayer/Client: already disconnected!");
        }
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns an connection error if any otherwise null.
     */
    public final String getConnectionError() {
        // While not ready the error is shown, unless the session's game has already finished.
        if (!this.readyGate.a()) {
            ScreenController session = this.gameData;
            if ((session == null) || (session.getModel() == null) || !session.getModel().isOver()) {
                return "NetworkFailureReconnectingETC[i18n]: Network Failure: Reconnecting...";
            }
        }

        return null;
    }

    /**
     * Returns the local account state.
     */
    public abstract Account getState();

    /**
     * Starts the initialization process.
     */
    public final void init(CallbackTask callback) {
        // Only one init may run at a time; a second caller fails at once and the first keeps its
        // callback.
        if (this.initCallback != null) {
            callback.fail(new app.error.IoError("Already initializing.", null));
            return;
        }

        try {
            this.initCallback = callback;

            // Init request byte 16; the reply is delivered to initCallback.
            this.socket.writeByte((byte) 16);
            this.socket.flush(); // force send
        } catch (Exception e) {
            this.initCallback = null;
            callback.fail(e);
        }
    }

    /**
     * Reads the peer's header after the handshake.
     */
    public abstract void readHeader(FlowControlReader socket);

    /**
     * Writes this side's state to the given writer.
     */
    public abstract void writeState(TaggedWriter socket) throws app.error.IoError;

    /**
     * Reads one state update from the server.
     */
    public abstract void readUpdate(FlowControlReader socket);

    /**
     * Moves the entry stored for newKey to the expiring cache under key.
     */
    public abstract void updateEntry(UserId key, UserId newKey);

    /**
     * Reads the full state sent when a session starts.
     */
    public abstract void readInitialState(FlowControlReader socket);

    /**
     * Moves the entry for key to the expiring cache.
     */
    public abstract void removeEntry(UserId key);

    /**
     * Sends the game-init request that confirms the user's orders.
     */
    public final void confirmOrder(ResultCallback info, UserId userId) {
        // Refused until ready, and while another reply is outstanding, because pendingCallback
        // holds only one callback.
        if (!this.readyGate.a()) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during init (not prepped).", null));
            return;
        }

        if (this.pendingCallback != null) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during init (already waiting for response).", null));
            return;
        }

        try {
            synchronized (this.socketLock) {
                this.socket.writeByte((byte) 65);
                // Set inside the lock together with the request byte, so the reply can never
                // arrive before its callback is set.
                this.pendingCallback = info;

                // write state
                TaggedWriter out = this.socket;

                // An optional id is sent as a boolean flag, then a framed tag-1 value ending with
                // a frame end; absent is just false.
                if (userId != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    Suid.KEY.writeValue(out, (Suid) userId.value);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }

                this.socket.flush(); // force send
            }
        } catch (Exception e) {
            // Write failures are logged, pendingCallback is cleared and the caller is failed.
            app.crash.Diagnostics.logSevere("Multiplayer/Client: error during init.", e);
            if (this.pendingCallback == info) {
                this.pendingCallback = null;
            }
            info.fail(new app.error.IoError(e, "Multiplayer/Client: error during init.", null));
        }
    }

    /**
     * Join request byte 49: id, optional actor code, optional framed join request (the join
     * screen's), sender id, a false flag, and the message, in that order.
     */
    public final void submitOrder(ResultCallback info, UserId id, app.ids.IntCode gameId, pulse.Pulse profile, UserId actual, String bet) {
        if (!this.readyGate.a()) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during join (not prepped).", null));
            return;
        }

        if (this.pendingCallback != null) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during join (already waiting for response).", null));
            return;
        }

        try {
            synchronized (this.socketLock) {
                this.socket.writeByte((byte) 49);
                this.pendingCallback = info;

                // write state
                TaggedWriter out = this.socket;

                UserId.CODEC.writeValue(out, id);
                app.crash.Diagnostics.writeIntCode(out, gameId);

                if (profile != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // the join screen's request, as the server reads it (ClientHandler's PulseInfo)
                    app.pulse.JoinData join = (app.pulse.JoinData) profile;
                    out.writeString(join.name);
                    out.writeString(join.description);
                    out.writeInt(join.value);
                    app.crash.Diagnostics.writeIntCode(out, join.tech);
                    app.film.PictBase.EMPTY_CACHE.writeValue(out, join.primaryPicture);
                    app.film.PictBase.EMPTY_CACHE.writeValue(out, join.secondaryPicture);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }

                UserId.CODEC.writeValue(out, actual);
                // Always false: this optional field is never sent.
                out.writeBoolean(false);

                out.writeString(bet);

                this.socket.flush(); // force send
            }
        } catch (Exception e) {
            app.crash.Diagnostics.logSevere("Multiplayer/Client: error during join.", e);
            if (this.pendingCallback == info) {
                this.pendingCallback = null;
            }
            info.fail(new app.error.IoError(e, "Multiplayer/Client: error during join.", null));
        }
    }

    /**
     * Quit request byte 53 with an optional user id.
     */
    public final void quit(ResultCallback info, UserId userId) {
        if (!this.readyGate.a()) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during quit (not prepped).", null));
            return;
        }

        if (this.pendingCallback != null) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during quit (already waiting for response).", null));
            return;
        }

        try {
            synchronized (this.socketLock) {
                this.socket.writeByte((byte) 53);
                this.pendingCallback = info;

                // write state
                TaggedWriter out = this.socket;

                if (userId != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    Suid.KEY.writeValue(out, (Suid) userId.value);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }

                this.socket.flush(); // force send
            }
        } catch (Exception e) {
            app.crash.Diagnostics.logSevere("Multiplayer/Client: error during quit.", e);
            if (this.pendingCallback == info) {
                this.pendingCallback = null;
            }
            info.fail(new app.error.IoError(e, "Multiplayer/Client: error during quit.", null));
        }
    }

    /**
     * Sends the given message.
     */
    public final void sendMessage(UserId userId, ActorInput message) {
        // Messages sent before the connection is ready are dropped with a log line and no
        // callback.
        if (!this.readyGate.a()) {
            // ignore this message
            app.crash.Diagnostics.logDebug("Multiplayer/Client: error during send (not prepped).");
            return;
        }

        try {
            synchronized (this.socketLock) {
                // Message byte 80; no reply is expected, so pendingCallback is left alone.
                this.socket.writeByte((byte) 80);

                // write state
                TaggedWriter out = this.socket;

                if (userId != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    Suid.KEY.writeValue(out, (Suid) userId.value);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                ActorInput.CODEC.writeValue(out, message);

                this.socket.flush(); // force send
            }
        } catch (Exception e) {
            app.crash.Diagnostics.logSevere("Multiplayer/Client: error during send.", e);
        }
    }

    /**
     * Sends the swap request that queries the state for the user and the given actor code.
     */
    public final void queryState(ResultCallback info, UserId userId, app.ids.IntCode gameId) {
        // Swap request byte 51: optional user id, then optional game id.
        if (!this.readyGate.a()) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during swap (not prepped).", null));
            return;
        }

        if (this.pendingCallback != null) {
            info.fail(new app.error.IoError("Multiplayer/Client: error during swap (already waiting for response).", null));
            return;
        }

        try {
            synchronized (this.socketLock) {
                this.socket.writeByte((byte) 51);
                this.pendingCallback = info;

                // write state
                TaggedWriter out = this.socket;

                if (userId != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    Suid.KEY.writeValue(out, (Suid) userId.value);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                app.crash.Diagnostics.writeIntCode(this.socket, gameId);

                this.socket.flush(); // force send
            }
        } catch (Exception e) {
            app.crash.Diagnostics.logSevere("Multiplayer/Client: error during swap.", e);
            if (this.pendingCallback == info) {
                this.pendingCallback = null;
            }
            info.fail(new app.error.IoError(e, "Multiplayer/Client: error during swap.", null));
        }
    }

    /**
     * Sends a ping when one is due and reports a lost connection. Should be called regularly.
     */
    public final void tick() {
        // send ping if ready...
        if (this.readyGate.a()) {
            long now = app.config.ConfigReport.getApp().now();

            // Max value blocks further pings until the reply resets the deadline.
            if (this.pingDeadline < now) {
                this.pingDeadline = Long.MAX_VALUE; // wait for response
                this.pingSentTime = now;

                // send ping
                try {
                    synchronized (this.socketLock) {
                        this.socket.writeByte((byte) 32);
                        this.socket.flush(); // force send
                    }
                } catch (Exception e) {
                    app.crash.Diagnostics.logSevere("Multiplayer/Client: error sending ping (closing connection).", e);
                    // Resetting to the minimum makes a ping go out at once after reconnecting.
                    this.disconnect();
                    this.pingDeadline = Long.MIN_VALUE;
                }
            }
        }

        // monitor reconnect status...
        boolean localReconnectPending;
        // Read and cleared under the same lock disconnect sets it with, so each loss is reported
        // only once.
        synchronized (this.socketLock) {
            localReconnectPending = this.reconnectPending;
            this.reconnectPending = false;
        }

        if (localReconnectPending) {
            // Notifier code 27 reports the lost connection.
            this.dispatch(new Notifier(this, 27));
        }
    }

    /**
     * Delivers a connection notification; each subclass decides where it goes.
     */
    public abstract void dispatch(Notifier notifier);

    /**
     * Takes the oldest response from the server or null if there is none or not connected. Removes the object from
     * the queue.
     */
    public final Alter pollResult() {
        // Returns null while not connected, even if stale replies remain queued.
        if (this.connected) {
            synchronized (this.queueLock) {
                if (this.pendingResponses.isNotEmpty()) {
                    return (Alter) this.pendingResponses.pop();
                }
            }
        }

        return null;
    }

    /**
     * Peek at the oldest response from the server or null if there is none or not connected. Doesn't remove the
     * object from the queue.
     */
    public final Alter getStore() {
        if (this.connected) {
            synchronized (this.queueLock) {
                if (this.pendingResponses.isNotEmpty()) {
                    return (Alter) this.pendingResponses.getObject(0);
                }
            }
        }

        return null;
    }

    /**
     * Returns the number of queued responses with code 88.
     */
    public final int countFlagged() {
        int count = 0;

        synchronized (this.queueLock) {
            // Counts without the connected check, so queued entries are counted even while
            // disconnected.
            for (int i = this.pendingResponses.size - 1; i >= 0; i--) {
                Alter response = (Alter) this.pendingResponses.getObject(i);
                if (response.getCode() == 88) {
                    count++;
                }
            }
        }

        return count;
    }
}
