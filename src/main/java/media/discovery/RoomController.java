package media.discovery;

import account.AccessLevel;
import app.account.RoomKey;
import app.account.Team;
import app.account.UserId;
import app.action2.PurchaseAction;
import async.ErrorListener;
import app.callback.ResultCallback;
import callback.ResultListener;
import app.codec5.GameKey;
import app.codec5.PlayKey;
import app.codec5.TypedCodec;
import app.ui7.ObjectCodec;
import app.collect.ObjectMap;
import app.collect.ObjectList;
import connection.BaseConnection;
import app.chat.ChatModule;
import app.callback2.ResultForwarder;
import net.rallaro.HostPortList;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Suid;
import io.DataWriter;
import app.lair.LairLinkHandler;
import app.network.BaseNetworkService;
import app.asset.Serializer;
import panels.PanelCallback;
import callbacks.PrimaryPanel;
import callbacks.SecondaryPanel;
import app.protocol.ProtoBinding;
import app.ranking2.RankedPlayer;
import ranking.RoomState;
import app.callback.RemoteClient;
import app.rota.RotaEntry;
import security.keys.Permissions;
import security.keys.AccessFlag;
import security.keys.PermissionSet;
import security.keys.SecretKey;
import app.time.DateTime;
import app.ui13.GameBase;
import chat.UserManager;
import app.wall.WallCache;

/**
 * Network service of a single room, with its play and game endpoints, walls and feeds.
 */
public final class RoomController extends BaseNetworkService {

    public ProtoBinding gameSheet;
    public ProtoBinding gameEnrol;
    public WallCache playPlayer;
    public WallCache gamePlayer;
    public ChatModule gameFeed;
    public LairLinkHandler hostSession;
    public RankedPlayer roomRequest;
    public RoomState roomState;
    public ProtoBinding playSheet;
    public ProtoBinding playEnrol;
    public PrimaryPanel gameEndpoint;
    /** The store of the room's players, asked over a time range (0 to Long.MAX_VALUE: all). */
    public ProtoBinding playerList;
    /** The stores of the room's plays and of the entries in them (play, user), asked by batches of keys. */
    public ProtoBinding userLoader;
    public ProtoBinding replayLoader;
    public final ObjectMap pendingQueue = new ObjectMap(128);
    public UserId lastKey;

    public RoomController(UserManager userManager, SecondaryPanel sc) {
        super(userManager, sc);
        lastKey = userManager.getUser();
    }// Constructor

    /**
     * Builds the controller for the given room and reports it to {@code cb} once the room state is loaded.
     */
    public static void open(ResultListener cb, LairLinkHandler gs, RankedPlayer server) {
        // Each endpoint of the room is built from the server's tag map, display name and avatar
        // key, using the roles play and game.
        UserManager userManager = gs.session;
        HostPortList tagMap = server.getTagMap();
        String instanceName = server.displayName;
        SecretKey serverKey = server.avatar;
        Serializer serializer;
        SecondaryPanel playPanel;
        RoomController dynaWall = new RoomController(userManager, playPanel = new SecondaryPanel(
                BaseConnection.createStream(tagMap, instanceName, "play", 90000L), serverKey, gs,
                serializer = gs.pool));
        HostPortList tagMap1 = server.getTagMap();
        String instanceName1 = server.displayName;
        SecretKey serverKey1 = server.avatar;
        dynaWall.playSheet = new ProtoBinding(RemoteClient.loadAll(tagMap1, instanceName1, "play", "sheet"),
                serverKey1, gs, 0);
        dynaWall.playSheet.keys = PlayKey.TYPE;
        dynaWall.playSheet.entries = app.codec5.Play.TYPE;
        // The track and space loads and the buffers and lists below are created and their results
        // discarded.
        RemoteClient.loadAll(server.getTagMap(), server.displayName, "play", "track");
        new ObjectMap(16);
        HostPortList tagMap2 = server.getTagMap();
        String instanceName2 = server.displayName;
        SecretKey serverKey2 = server.avatar;
        dynaWall.playEnrol = new ProtoBinding(RemoteClient.loadAll(tagMap2, instanceName2, "play", "enrol"),
                serverKey2, gs, 29);
        // a user's enrolments: his entries in the room's plays, asked for by the user
        dynaWall.playEnrol.keys = UserId.CODEC;
        dynaWall.playEnrol.entries = app.codec5.PlayEntry.KEY_TYPE;
        // the plays by their keys, and the entries in them by theirs (play, user), for the pool
        dynaWall.userLoader = dynaWall.playSheet;
        dynaWall.replayLoader = new ProtoBinding(RemoteClient.loadAll(tagMap2, instanceName2, "play", "enrol"), serverKey2, gs, 29);
        dynaWall.replayLoader.keys = app.codec5.ReplayKey.TYPE;
        dynaWall.replayLoader.entries = app.codec5.PlayEntry.KEY_TYPE;
        RemoteClient.loadAll(server.getTagMap(), server.displayName, "play", "space");
        new ObjectList(32, true);
        new ObjectList(32, true);
        new ObjectMap(16);
        HostPortList tagMap3 = server.getTagMap();
        String instanceName3 = server.displayName;
        SecretKey serverKey3 = server.avatar;
        dynaWall.gameEndpoint = new PrimaryPanel(BaseConnection.createStream(tagMap3, instanceName3, "game", 90000L),
                serverKey3, gs, serializer);
        HostPortList tagMap4 = server.getTagMap();
        String instanceName4 = server.displayName;
        SecretKey serverKey4 = server.avatar;
        dynaWall.gameSheet = new ProtoBinding(RemoteClient.loadAll(tagMap4, instanceName4, "game", "sheet"),
                serverKey4, gs, 28);
        dynaWall.gameSheet.keys = GameKey.TYPE;
        dynaWall.gameSheet.entries = app.codec5.Game.TYPE;
        HostPortList tagMap5 = server.getTagMap();
        String instanceName5 = server.displayName;
        SecretKey serverKey5 = server.avatar;
        dynaWall.gameEnrol = new ProtoBinding(RemoteClient.loadAll(tagMap5, instanceName5, "game", "enrol"),
                serverKey5, gs, 27);
        dynaWall.gameEnrol.keys = UserId.CODEC;
        dynaWall.gameEnrol.entries = app.codec5.GameEntry.KEY_TYPE;
        // the room's players: their entries in its games, by the user or over a time range
        dynaWall.playerList = dynaWall.gameEnrol;
        // Now link the walls and feeds of the room
        HostPortList tagMap6 = server.getTagMap();
        String instanceName6 = server.displayName;
        SecretKey serverKey6 = server.avatar;
        TypedCodec beanInfo2 = PlayKey.TYPE;
        ItemFilter f2 = new ItemFilter(gs, server, 0);
        DateTime epoch;
        RotaEntry l2 = new RotaEntry(null, epoch = DateTime.EPOCH, tagMap6, serverKey6, instanceName6);
        dynaWall.playPlayer =
                WallCache.create(userManager, l2, "play", beanInfo2, f2);
        HostPortList tagMap7 = server.getTagMap();
        String instanceName7 = server.displayName;
        SecretKey serverKey7 = server.avatar;
        ObjectCodec beanInfo = GameKey.TYPE;
        ItemFilter f = new ItemFilter(gs, server, 1);
        dynaWall.gamePlayer =
                WallCache.create(userManager, new RotaEntry(null, epoch, tagMap7, serverKey7, instanceName7),
                        "game", beanInfo, f);
        HostPortList tagMap8 = server.getTagMap();
        String instanceName8 = server.displayName;
        SecretKey serverKey8 = server.avatar;
        RotaEntry playFetchInf = new RotaEntry(null, epoch, tagMap8, serverKey8, instanceName8);
        ChatModule.create(userManager, playFetchInf, "play", beanInfo2);
        HostPortList tagMap9 = server.getTagMap();
        String instanceName9 = server.displayName;
        SecretKey serverKey9 = server.avatar;
        RotaEntry extremityFetchInf = new RotaEntry(null, epoch, tagMap9, serverKey9, instanceName9);
        dynaWall.gameFeed =
                ChatModule.create(userManager, extremityFetchInf, "game",
                        beanInfo);
        dynaWall.hostSession = gs;
        dynaWall.roomRequest = server;
        // The 7000 ms timeout is set before the room state request is sent on the play panel.
        playPanel.setTimeout(7000L);
        // Kind 1 stores the loaded RoomState on this controller and then passes the controller to
        // cb; a failure to send goes the same way as a reply error.
        CallbackDispatcher dispatcher = new CallbackDispatcher(dynaWall, cb, 1);
        try {
            DataWriter tx = playPanel.beginStreamRequest();
            tx.writeByte((byte) 0);
            tx.send(new PanelCallback(dispatcher, 4));
        } catch (Exception e) {
            dispatcher.onError(e);
        }
    }

    @Override
    public final BaseConnection getConnection() {
        return (SecondaryPanel) connection;
    }

    @Override
    public final String getName() {
        return "room: " + (roomRequest != null ? GameBase.translateNoContext(roomRequest.label) : "n/a");
    }

    public final void sendSelection(ErrorListener cb, PlayKey password, boolean sort) {
        BaseConnection conn = getConnection();
        DataWriter tx;
        try {
            tx = conn.beginStreamRequest();
            // Frame: command 14, then a present flag followed by a count of 1 and the key id, then
            // the sort flag.
            tx.writeByte((byte) 14);
            if (password != null) {
                tx.writeBoolean(true); // we have item
                tx.writeInt(1);
                Suid.KEY.write(tx, (Suid) password.value);
                tx.endFrame();
            } else {
                tx.writeBoolean(false);
            }
            tx.writeBoolean(sort);
            tx.send(new ResultForwarder((app.async.ResultCallback) cb, 5));
        } catch (Exception e) {
            cb.onError(e);
        }
    }

    /** Loads the given player's entry from the room's player store and hands it to cb. */
    public final void loadPlayers(app.async.Callback cb, UserId player) {
        playerList.load(cb, player, false);
    }

    /** Gives the replay store the same 15 s timeout as the user store, before replays are loaded. */
    public final void prepareReplays() {
        replayLoader.setTimeout(15000L);
    }

    public final void resetIfChanged() {
        // We only clear the items if the user has actually changed here
        if (getUser() != null && getUser().equals(lastKey)) {
            return;
        }// Same user as before
        pendingQueue.clear();
        lastKey = getUser();
    }

    /**
     * Requests the game sheet entries for the given play keys.
     */
    public final void requestItems(ResultListener cb, EntryList items) {
        ObjectList passwords = items.buffer;
        RemoteClient loader = this.gameSheet;
        try {
            DataWriter tx = loader.openSessionReadOnly();
            tx.writeByte((byte) 3);
            long i = 0L;
            tx.writeLong(0L); // FROM
            tx.writeLong(Long.MAX_VALUE); // TIL
            // The key count is written before the keys; each key is a present flag followed by a
            // count of 1 and its id, or an absent flag, and a final false ends the list.
            tx.writeLong(passwords.size); // keys follow
            for (; i < passwords.size; i += 1L) {
                PlayKey password = (PlayKey) items.get(i);
                if (password != null) {
                    tx.writeBoolean(true); // we have item
                    tx.writeInt(1);
                    Suid.KEY.write(tx, (Suid) password.value);
                    tx.endFrame();
                } else {
                    tx.writeBoolean(false);
                }
            }
            tx.writeBoolean(false);
            tx.send(new PurchaseAction(loader, cb, 28));
        } catch (Exception e) {
            cb.onError(e);
        }
    }

    /**
     * The key of this room as room records and the store name it: the id of its ranking key.
     */
    public final RoomKey getKey() {
        return new RoomKey(roomRequest.key.value);
    }

    @Override
    public final HostPortList getHostList() {
        return roomRequest != null ? roomRequest.getTagMap() : null;
    }// getHostList

    /**
     * @return Whether the current user, or the first user of one of its teams, holds the permission;
     * root users always do.
     */
    public final boolean hasReadyItem() {
        // Needs roomState to be loaded; a missing or inactive user manager means no permission.
        RoomState state = roomState;
        UserManager userManager = hostSession.session;
        if (userManager != null && userManager.isOnline()) {
            if (userManager.currentUser.mode != AccessLevel.ENABLED_ROOT) {
                PermissionSet table = state.permissions;
                UserId user = userManager.getUser();
                Permissions own = (Permissions) table.entries.getFor(user);
                if (own != null) {
                    AccessFlag right = AccessFlag.AP_R;
                    if (own.isGranted()) {
                        return true;
                    }
                }
                int i = 0;
                while (true) {
                    EntryStore teams = userManager.teams;
                    if (i >= (teams != null ? teams.buffer.size : 0)) {
                        return false;
                    }
                    // A null team entry at any index is dereferenced directly, unlike the null
                    // checks in CallbackDispatcher.
                    UserId member = ((Team) teams.get(i)).getFirstUser();
                    Permissions granted = (Permissions) state.permissions.entries.getFor(member);
                    if (granted != null) {
                        AccessFlag right = AccessFlag.AP_R;
                        if (granted.isGranted()) {
                            return true;
                        }
                    }
                    i++;
                }
            }
            return true;
        }
        return false;
    }

}// class RoomController
