package app.backend2;

import alter.Alter;

import app.account.UserId;
import app.boot.ResultCallback;
import app.boot.StartupTask2;
import app.calendar.TaskHolder;
import app.callbacks.BackgroundTask;
import app.checkout.UploadTask;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.compress.Decompressor;
import app.config.ConfigReport;
import provider.Provider;
import app.crash.Diagnostics;
import app.error.IoError;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.map.MapView;
import app.model5.Piece;
import app.net2.HttpFile;
import app.rota.RotaRegistry;
import app.server.GameSource;
import app.server.MultiplayerConnection;
import app.setup.Brush;
import app.setup.SeedBrush;
import app.stats.ResourceInitializer;
import app.system.Market;
import app.version.SemanticVersion;
import app.vfs.ByteSource;
import app.ui3.ColorsCallback;
import app.vfs.VfsFile;
import app.wire.Codecs;

import callback.ResultListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import combat.QuadtreeNode;

import contact.Contact;

import game.mission.World;

import java.nio.charset.StandardCharsets;

import media.discovery.CallbackDispatcher;

import model.value.Variant;

/**
 * Many small holders in one class, chosen by the kind given at construction; primary and
 * secondary hold what the kind works on. The kinds:
 * <ul>
 * <li>9: the file picker's answer: the files chosen go on to the handler (secondary); primary is
 * the app context it was opened from;</li>
 * <li>13: for a search, the pieces it collects (secondary, also named {@link #items} and
 * {@link #objects}); for a quadtree, the pools of item arrays (primary) and nodes (secondary)
 * that it reuses;</li>
 * <li>14: the tutorial's hold on a map: the map (primary) and its view (secondary);</li>
 * <li>16: the studio's contact entry: its name (primary) and contact (secondary);</li>
 * <li>24: the remote rota of the services: the user's remotes file on the web (primary) and the
 * local copy it falls back to (secondary); the tasks waiting for it are in {@link #items};</li>
 * <li>25: the rota from the saved discovery file (primary) and the remote one (secondary, kind
 * 24), combined;</li>
 * <li>26: the platform settings of each market, bound once at start (primary: the startup
 * task);</li>
 * <li>28: the packet handler of a multiplayer connection: its host (primary) and the connection
 * (secondary);</li>
 * <li>others: hold the pair their creator gives.</li>
 * </ul>
 */
public final class ActionDispatcher implements ResultListener, Provider, Net.HttpResponseListener, ColorsCallback, app.rota.RegistrySource, security.keys.Participant, app.io.Callback {

    /** Kind 28: the wait after a ping's answer before the next ping. */
    private static final long PING_INTERVAL = 5000L;

    public final int kind;
    public Object primary;
    public Object secondary;
    /**
     * Kind 13: the pieces found; the same list as {@link #objects}. Kind 24: the tasks waiting for
     * the remote rota, null while none is loading.
     */
    public Object items;
    /** Kind 13: the pieces found; the same list as {@link #items}. */
    public Object objects;
    /** Reply handler of a request; cleared once replies must no longer reach it. */
    public Object callback;
    /** Origin of a request; cleared with {@link #callback}. */
    public Object source;

    public ActionDispatcher(int kind) {
        this.kind = kind;
        if (kind == 13) {
            this.primary = new ObjectList();
            ObjectList found = new ObjectList();
            this.secondary = found;
            this.items = found;
            this.objects = found;
        }
    }

    public ActionDispatcher(int kind, Object primary, Object secondary, boolean unused) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The first argument is held as secondary, the second as primary (kind 14: the map view and
     * its map; kind 28: the connection and its host).
     */
    public ActionDispatcher(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 26: platform settings by market; each market's value and initializer are bound with
     * {@link #bindEntries}. The platform's start-up step runs as they are built: it publishes the
     * released variants (Variants.instance) that the game's worlds are made in.
     */
    public ActionDispatcher(StartupTask2 startupTask) {
        this.kind = 26;
        this.primary = startupTask;
        this.secondary = new OrderedStore(4);
        this.items = new OrderedStore(4);
        startupTask.run();
    }

    /**
     * Kind 26: binds a market's setting (an id or a settings text) and the initializer run for
     * it, which may be null; a market bound again keeps only the latest.
     */
    public void bindEntries(Market market, Object value, ResourceInitializer initializer) {
        ((OrderedStore) this.secondary).put(market, value);
        ((OrderedStore) this.items).put(market, initializer);
    }

    /**
     * Kind 13: the piece found at the index.
     */
    public Piece get(int index) {
        return (Piece) ((ObjectList) this.items).get(index);
    }

    /**
     * Kind 13: the same as {@link #get}.
     */
    public Piece getRow(int index) {
        return get(index);
    }

    /**
     * Kind 13: a quadtree node from the pool, or a new one when the pool is empty.
     */
    public QuadtreeNode acquireItem() {
        ObjectList nodes = (ObjectList) this.secondary;
        if (nodes.size > 0) {
            return (QuadtreeNode) nodes.removeAt(nodes.size - 1);
        }
        return new QuadtreeNode(this);
    }

    /**
     * Kind 13: takes back an item array, cleared by the caller, for reuse.
     */
    public void storeRows(Piece[] rows) {
        ((ObjectList) this.primary).add(rows);
    }

    /**
     * Hands the action to the application's loop, which runs it on its next pass. The second
     * argument names what the action was dispatched for; the actions carry their own state, so it
     * is not passed on.
     */
    public static void dispatch(Runnable action, Object source) {
        ConfigReport.dispatch(action);
    }

    /**
     * Kind 9: hands the chosen files on to the handler.
     */
    @Override
    public void onColors(VfsFile[] files) {
        ((ColorsCallback) this.secondary).onColors(files);
    }

    /**
     * Kind 15: the event store, the events database that the primary provider opens (the
     * secondary supplies the app's package name); kind 16: the contact.
     */
    @Override
    public Object get() {
        if (this.kind == 15) {
            return ((Provider) this.primary).get();
        }
        return (Contact) this.secondary;
    }

    /**
     * Kind 14: puts the brush's center on the screen point of the piece that it marks on the map
     * view, so that the tutorial's pointer follows the map as it scrolls and zooms; a piece that
     * is gone disables the brush. Brushes that mark no piece keep their center.
     */
    public void positionOverlay(Brush brush) {
        if (!(brush instanceof SeedBrush)) {
            return;
        }
        MapView view = (MapView) this.secondary;
        Object data = ((GameSource) this.primary).getGameData();
        Piece piece = ((World) data).findPiece(((SeedBrush) brush).seed);
        brush.enabled = piece != null && piece.placed.position.isValid();
        if (brush.enabled) {
            // Map pixels plus the margins, scaled by the zoom, from the scrolled content's corner.
            Vec3i position = piece.placed.position;
            brush.centerX = view.content.getX() + (int) ((Vec3i.scale64(position.xPos) + view.mapController.leftMargin) * view.mapContainer.getScaleX());
            brush.centerY = view.content.getY() + (int) ((position.screenOffsetYZ() + view.mapController.topMargin) * view.mapContainer.getScaleY());
        }
    }

    /**
     * Kind 14: makes the brush the tutorial's current mark, placed at once rather than on the
     * next frame.
     */
    public void select(Brush brush) {
        positionOverlay(brush);
    }

    /**
     * Kind 24: hands the task the remote rota; the first task that waits starts the download of the
     * remotes file (primary), and every task that joins before it ends gets the same outcome. A
     * remote rota that can't be had gives way to the local copy (see
     * {@link CallbackDispatcher}, kind 8, and {@link #loadLocalDiscovery}).
     */
    public void enqueue(ResultCallback task) {
        boolean start;
        synchronized (this) {
            start = this.items == null;
            if (start) {
                this.items = new ObjectList();
            }
            ((ObjectList) this.items).add(task);
        }
        if (start) {
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setUrl(((HttpFile) this.primary).path);
            Gdx.net.sendHttpRequest(request, this);
        }
    }

    /**
     * Kind 24: the remotes file came; its text goes to the discovery parser, which answers this
     * dispatcher.
     */
    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        CallbackDispatcher parser = new CallbackDispatcher(8, this, this, false);
        int status = response.getStatus().getStatusCode();
        if (status >= 200 && status < 300) {
            parser.onSuccess(response.getResultAsString());
        } else {
            parser.onError(new IoError("Loading \"" + this.primary + "\" failed (HTTP " + status + ").", null));
        }
    }

    @Override
    public void failed(Throwable error) {
        new CallbackDispatcher(8, this, this, false).onError(error instanceof Exception ? (Exception) error : new IoError(error, "Loading \"" + this.primary + "\" failed.", null));
    }

    @Override
    public void cancelled() {
        failed(new IoError("Loading \"" + this.primary + "\" was cancelled.", null));
    }

    /**
     * Kind 10: the reply to an online game's opening (play 20; primary: its callback): the game's
     * key, the player's id in it and the game's world, as a record of the game, or the error.
     * Kind 11: the reply to a poll of the game's changes (play 21; primary: the codec of the
     * changes, secondary: the callback): the count of changes, each with the revision that it
     * brings the game to, as their list.
     */
    @Override
    public void run(FlowControlReader in) {
        if (this.kind == 3) {
            // Inventory.fetchBalances (primary: the load's progress, secondary: the store's client):
            // the product that holds the balance key, or null where none does
            app.asset.ProgressCallback progress = (app.asset.ProgressCallback) this.primary;
            if (!in.readBoolean()) {
                progress.onFailure((Exception) LevelError.CODEC.readValue(in));
                return;
            }
            progress.onResult(app.inventory.Product.typeInfo.readValue(in));
            return;
        }
        app.async.Callback done = (app.async.Callback) (this.kind == 11 ? this.secondary : this.primary);
        if (!in.readBoolean()) {
            done.onFailure((Exception) LevelError.CODEC.readValue(in));
            return;
        }
        if (this.kind == 11) {
            long count = in.readLong();
            ObjectList changes = new ObjectList((int) count + 1, true);
            for (long i = 0; i < count; i++) {
                app.change.Change change = (app.change.Change) ((app.asset.Serializer) this.primary).readValue(in);
                changes.add(new app.meta.ChangeEntry(change, new app.meta.ChangeEntry.Meta(new text.Entry(null, app.ids.Revision.CODEC.readValue(in)))));
            }
            done.onSuccess(new app.proto.ResultList(changes));
            return;
        }
        app.codec5.GameRecord record = new app.codec5.GameRecord((app.codec5.GameKey) app.codec5.GameKey.TYPE.readValue(in));
        record.data = (app.ids.Suid) app.ids.Suid.KEY.readValue(in);
        record.value = World.CODEC.readValue(in);
        done.onSuccess(record);
    }

    /**
     * Kind 24: the rota, remote or local, goes to every task that waits for it.
     */
    @Override
    public void onSuccess(Object result) {
        ObjectList waiting = takeWaiting();
        for (int i = 0; waiting != null && i < waiting.size; i++) {
            ((ResultCallback) waiting.get(i)).onSuccess(result);
        }
    }

    /**
     * Kinds 10 and 11: the online game's request failed; its callback hears of it. Kind 24:
     * neither rota could be read; every waiting task hears of it. Kind 28: reading from
     * the server failed: the connection is closed (its next tick reports the loss) and the
     * request waiting for a reply fails.
     */
    @Override
    public void onError(Exception error) {
        if (this.kind == 3) {
            ((app.asset.ProgressCallback) this.primary).onFailure(error);
            return;
        }
        if (this.kind == 10 || this.kind == 11) {
            ((app.async.Callback) (this.kind == 11 ? this.secondary : this.primary)).onFailure(error);
            return;
        }
        if (this.kind == 28) {
            MultiplayerConnection connection = (MultiplayerConnection) this.secondary;
            Diagnostics.logTraceException("Multiplayer/Client: Error encountered.", error);
            connection.disconnect();
            app.async.ResultCallback connecting = connection.connectCallback;
            connection.connectCallback = null;
            app.async.ResultCallback pending;
            synchronized (connection.socketLock) {
                pending = connection.pendingCallback;
                connection.pendingCallback = null;
            }
            if (connecting != null) {
                connecting.onFailure(error);
            }
            if (pending != null) {
                pending.onFailure(error);
            }
            return;
        }
        ObjectList waiting = takeWaiting();
        for (int i = 0; waiting != null && i < waiting.size; i++) {
            ((ResultCallback) waiting.get(i)).onFailure(error);
        }
    }

    /** Kind 24: the waiting tasks, taken so that the next task starts a new load. */
    private synchronized ObjectList takeWaiting() {
        ObjectList waiting = (ObjectList) this.items;
        this.items = null;
        return waiting;
    }

    /**
     * Kind 24: reads the local copy of the rota (the remotes' secondary) after the remote one
     * failed; the target gets it, or the error when it can't be read either.
     */
    public static void loadLocalDiscovery(ActionDispatcher remotes, ResultListener target, Exception cause) {
        RotaRegistry rota;
        try {
            ByteSource source = ((VfsFile) remotes.secondary).open();
            try {
                rota = RotaRegistry.parse(new String(source.readBytes(source.size()), StandardCharsets.UTF_8).trim());
            } finally {
                source.close();
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Loading local discovery data failed (remote: " + cause + ").", e);
            target.onError(e);
            return;
        }
        Diagnostics.logTrace("Dyna Disc.: Local Loaded!");
        target.onSuccess(rota);
    }

    /**
     * Kind 25: loads the saved rota (primary), then the remote one (secondary, kind 24), and hands
     * the callback the two combined (see {@link #combineDiscovery}).
     */
    @Override
    public void load(final app.callback.ResultCallback callback) {
        CallbackDispatcher next = new CallbackDispatcher(16, new app.asset.Holder(null), new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                callback.succeed(result);
            }

            @Override
            public void onError(Exception error) {
                callback.fail(error);
            }
        }, false);
        final CallbackDispatcher saved = new CallbackDispatcher(9, this, next, false);
        ((TaskHolder) this.primary).load(new app.callback.ResultCallback(new app.async.Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                saved.onSuccess(result);
            }

            @Override
            public void onFailure(Exception error) {
                saved.onError(error);
            }
        }, 0));
    }

    /**
     * Kind 25: the saved rota with the dynamic one over it (a later entry for a service replaces
     * the earlier). A dynamic rota is saved with the rest for the next start; without one, the
     * saved rota goes on as it is.
     */
    public static void combineDiscovery(ActionDispatcher plex, CallbackDispatcher next, RotaRegistry saved, RotaRegistry dyna) {
        RotaRegistry combined = new RotaRegistry();
        for (int i = 0; saved != null && i < saved.size(); i++) {
            combined.add(saved.getEntry(i));
        }
        if (dyna != null) {
            for (int i = 0; i < dyna.size(); i++) {
                combined.add(dyna.getEntry(i));
            }
            try {
                ((TaskHolder) plex.primary).save(combined);
            } catch (IoError e) {
                Diagnostics.logSevere("Saving discovery data failed.", e);
            }
        }
        Diagnostics.logTrace("Plex Disc.: Combined!");
        next.onSuccess(combined);
    }

    /**
     * Kind 28: reads one message from the game server and hands it to the connection
     * (secondary), in the order the server writes it: 0 and 8 answer the handshake (the tick
     * multiplier and the server's version; 0 also the header with the player's slot); 16 the
     * world, the alters since it was taken and the players; 32 a ping; 49 to 81 the outcome of
     * the request waiting for it; 88 an alter of the running game (a join also carries the slot
     * that joined); 112 chat. Anything else ends the connection, as on the server.
     */
    public void handleMessage(FlowControlReader in, int version) throws IoError {
        MultiplayerConnection connection = (MultiplayerConnection) this.secondary;
        byte code = in.readByte();
        switch (code) {
            case 0:
            case 8: {
                in.readInt();
                SemanticVersion server = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.read(in);
                Diagnostics.logInfo("Multiplayer/Client: Connected to server " + server + ".");
                if (code == 0) {
                    connection.readHeader(in);
                }
                app.async.ResultCallback connecting = connection.connectCallback;
                connection.connectCallback = null;
                if (connecting != null) {
                    connecting.onSuccess(null);
                }
                return;
            }
            case 16: {
                in.readFlag();
                Object world = Codecs.WORLD.deserialize(Decompressor.decompress(in.readBytes()));
                if (!in.readFlag()) {
                    // The alters since the world was taken have expired: ask for it again.
                    Diagnostics.logTrace("Multiplayer/Client: World outdated (re-initializing).");
                    synchronized (connection.socketLock) {
                        connection.socket.writeByte((byte) 16);
                        connection.socket.flush();
                    }
                    return;
                }
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    queue(connection, (Alter) ((UploadTask) this.primary).getSource().read(in));
                }
                connection.readInitialState(in);
                // The game loop takes the world over and opens the connection for requests.
                ConfigReport.dispatch(new BackgroundTask(this, world, 27));
                return;
            }
            case 32: {
                long now = ConfigReport.getApp().currentTime();
                Diagnostics.logTrace("Multiplayer/Client: Ping " + (now - connection.pingSentTime) + "ms.");
                connection.pingDeadline = now + PING_INTERVAL;
                return;
            }
            case 49:
            case 51:
            case 53:
            case 57:
            case 65:
            case 81: {
                app.async.ResultCallback waiting;
                synchronized (connection.socketLock) {
                    waiting = connection.pendingCallback;
                    connection.pendingCallback = null;
                }
                boolean ok = in.readFlag();
                Exception error = ok ? null : (Exception) LevelError.CODEC.read(in);
                if (waiting != null) {
                    if (ok) {
                        waiting.onSuccess(null);
                    } else {
                        waiting.onFailure(error);
                    }
                }
                return;
            }
            case 88: {
                Alter alter = (Alter) ((UploadTask) this.primary).getSource().read(in);
                if (alter.getCode() == 48) {
                    connection.readUpdate(in);
                }
                // True while more alters of the same mend follow.
                in.readFlag();
                queue(connection, alter);
                return;
            }
            case 112: {
                byte sub = in.readByte();
                if (sub == 81) {
                    connection.channel.enqueue((Variant) model.value.Value.CODEC.read(in));
                } else if (sub == 80) {
                    UserId[] users = new UserId[in.readInt()];
                    for (int i = 0; i < users.length; i++) {
                        users[i] = (UserId) UserId.CODEC.read(in);
                    }
                    connection.channel.addTargets(users);
                } else {
                    throw new IoError("Message sub-ID not defined: " + sub, null);
                }
                return;
            }
            default:
                throw new IoError("Message ID not defined: " + code, null);
        }
    }

    /** Kind 28: queues a response of the server for the game loop (see pollResult). */
    private static void queue(MultiplayerConnection connection, Alter alter) {
        synchronized (connection.queueLock) {
            connection.pendingResponses.addLast(alter);
        }
    }

    /**
     * Kind 29, the state of a player's session with the game server (net.fenvalor.ServerPlayer):
     * primary is the identity key that the server answered a login or a registration with, and
     * secondary the market that the account joined through; both are null while no user is
     * logged in.
     */
    @Override
    public boolean isConnected() {
        return getIdentity() != null;
    }

    @Override
    public UserId getUser() {
        security.keys.UserKey identity = getIdentity();
        return identity == null ? null : identity.user;
    }

    @Override
    public Market getAccess() {
        return this.secondary instanceof Market ? (Market) this.secondary : null;
    }

    @Override
    public security.keys.UserKey getIdentity() {
        return this.primary instanceof security.keys.UserKey ? (security.keys.UserKey) this.primary : null;
    }

    /**
     * Whether the session holds an identity: BaseNetworkService.isLoggedIn asks this before the
     * account's own state, so it is true for every session that the server accepted.
     */
    @Override
    public boolean isBanned() {
        return getIdentity() != null;
    }
}
