package app.daemon;

import app.config.Daemon;

import app.asset.FutureResult;

import app.asset.Loader;

import app.calendar.TaskHolder;

import codec.Codec;

import app.collect.Config;

import app.collect.Reporter;

import app.color.NamedColor;

import app.core.LocaleService;

import app.crash.Diagnostics;

import app.codec3.SerialCodec;

import app.error.IoError;

import game.mission.DigestResolver;

import game.mission.World;

import app.i18n.ActiveBundle;

import app.ids.Suid;

import app.io.CharsetWriter;

import app.io.OutputDelegate;

import app.account.UserId;

import app.net2.AbstractFileHandle;

import app.network.NetworkManager;

import app.info.AppUtils;

import app.ui13.GameBase;

import app.vfs.VfsFile;

import app.config.ConfigReport;

import app.mail.FolderSync;

import java.util.concurrent.CompletableFuture;

import java.util.concurrent.TimeUnit;

public abstract class DaemonService extends GameBase implements Daemon {
    public static final NamedColor defaultColor;

    public static final NamedColor[] COLORS;

    public Config config;
    public NetworkManager downloader;

    public final DigestResolver store;
    public UserId user;

    static {
        defaultColor = NamedColor.BLUE;
        // defaultColor is assigned first so it can be the first entry of COLORS.
        COLORS = new NamedColor[] { DaemonService.defaultColor, NamedColor.WHITE, NamedColor.RED,
                NamedColor.YELLOW, NamedColor.LIME, NamedColor.AQUA, NamedColor.FUCHSIA, NamedColor.PINK,
                NamedColor.ORANGE };
    }

    public DaemonService(DigestResolver store) {
        SerialCodec worldData = World.DATA;
        super();
        this.store = store;
    }

    /**
     * Replaces daemon.conf with a file holding only notify_tint, so any other stored keys are
     * lost. The tint is written in decimal.
     */
    public static void setNotificationTint(int tint) throws IoError {
        VfsFile configFile = ((AbstractFileHandle) AppUtils.getGearStoreEntry("init")).resolve("daemon.conf");
        Reporter map = new Reporter(8);
        map.put("notify_tint", Integer.toString(tint));
        Codec fmt = Codec.INSTANCE;
        CharsetWriter w = new CharsetWriter(new OutputDelegate(((AbstractFileHandle) configFile).openWrite()),
                fmt);
        // Because fmt is always PRIMARY, serialize always receives false here.
        w.writeString(map.serialize(fmt == Codec.RAW));
        w.close();
    }

    /**
     * Order matters: the downloader is set up first, then the user ID, then the config. A failure
     * loading the user ID is logged and leaves user unchanged (null on the first run), and
     * initialization continues.
     */
    public final void initialize() {
        Diagnostics.logInfo("Daemon: initializing...");
        // The services are found as the app finds them: on the build's stage when it names one.
        TaskHolder taskOrchestrator = (LocaleService.getApp().loader.stage != null)
                ? TaskHolder.forStage()
                : TaskHolder.fromRemotes();
        this.downloader = new NetworkManager(taskOrchestrator, World.DATA, this.store);
        this.downloader.initialize(app.async.Completion.INSTANCE);
        try {
            VfsFile userIdFile = ((AbstractFileHandle) AppUtils.getGearStoreEntry("init")).resolve("daemon.user.id");
            FutureResult future = new FutureResult();
            future.ready = false;
            future.value = null;
            future.failure = null;
            Loader.loadDecoded(future, userIdFile, null);
            this.user = new UserId(new Suid((String) future.get()));
        }
        catch(Exception e) {
            Diagnostics.logSevere("Error loading user.", e);
        }

        VfsFile configFile = ((AbstractFileHandle) AppUtils.getGearStoreEntry("init")).resolve("daemon.conf");
        Config loaded;
        try {
            // A missing or unreadable config is not fatal; empty preferences are used instead, so
            // config is never null after this method.
            loaded = Config.load(configFile);
        }
        catch(Exception e) {
            Diagnostics.logDebug("Error loading configuration from \"" + ((AbstractFileHandle) configFile).getParentPath() + "\" (using empty preferences): " + e);
            loaded = new Config();
        }

        this.config = loaded;
        Diagnostics.logInfo("Daemon: initialization complete!");
    }

    /**
     * One poll: while the app is not in the foreground, the saved user's mail folder is synced with
     * the game server (the folder's updates need no login), and the talks the user has not read yet
     * are posted as one notification in the light's colour from daemon.conf; nothing unread posts
     * nothing. So are the user's joined games where his turn waits. The daemon's thread waits for
     * the services that initialize started and for the answers.
     */
    @Override
    public void pollDaemon(boolean visible) {
        if (visible || this.user == null) {
            return;
        }
        try {
            for (int i = 0; i < 600 && this.downloader.keyStore == null; i++) {
                Thread.sleep(50);
            }
            FolderSync folder = this.downloader.keyStore.getFolderSync(this.user);
            CompletableFuture<Exception> failed = new CompletableFuture<>();
            folder.requestSync(new app.async.Completion<Object>() {
                @Override
                public void onFailure(Exception error) {
                    failed.complete(error);
                }
            }, true);
            // The sync has ended once it hands its callbacks on: a failure at once, a success on
            // the app's main thread, which the daemon doesn't run, so the folder is read instead.
            for (int i = 0; i < 600 && folder.callbacks != null; i++) {
                Thread.sleep(50);
            }
            if (failed.isDone()) {
                throw failed.get();
            }
            long unread = folder.getCount();
            Diagnostics.logInfo("Daemon: " + unread + " unread talk(s).");
            if (unread > 0) {
                ConfigReport.getApp().showDialog((int) unread, this.config.getInt(DaemonService.defaultColor.argb, "notify_tint"),
                        GameBase.translate("NewMessages[i18n]: New Messages"),
                        GameBase.formatTranslated("XUnreadMessagesETC[i18n]: You have {0} unread message(s).", Long.toString(unread)));
            }
            // the saved user's joined games, as the lair lists them for him: those where his turn
            // waits (the lair's summary of them) are posted as one notification too
            CompletableFuture<Object> joined = new CompletableFuture<>();
            this.downloader.telemetry.fetchFor(new app.async.AsyncCallback<Object>() {
                @Override
                public void onSuccess(Object registry) {
                    joined.complete(registry);
                }

                @Override
                public void onFailure(Exception error) {
                    joined.complete(error);
                }
            }, this.user);
            Object registry = joined.get(30, java.util.concurrent.TimeUnit.SECONDS);
            if (registry instanceof Exception) {
                throw (Exception) registry;
            }
            int ready = ((app.view4.RoomRegistry) registry).computeSummary().joinedCount;
            Diagnostics.logInfo("Daemon: " + ready + " game(s) ready.");
            if (ready > 0) {
                ConfigReport.getApp().showDialog(ready, this.config.getInt(DaemonService.defaultColor.argb, "notify_tint"),
                        GameBase.translate("TournamentGameReady[i18n]: Game Ready"),
                        GameBase.formatTranslated("XGamesReadyETC[i18n]: {0} game(s) ready to play.", Integer.toString(ready)));
            }
        }
        catch(Exception e) {
            throw new IllegalStateException("Daemon: poll failed.", e);
        }
    }
}
