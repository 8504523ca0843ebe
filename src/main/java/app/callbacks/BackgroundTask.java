/*
 * Runs one of many deferred jobs, chosen by the integer kind, against a target and a payload that
 * each job casts to the types it needs. The constructors only set kind, target, payload and the
 * delay given to DelayedTask, and run() is the single entry point that dispatches to inline code
 * or to private helpers. The jobs cover purchases, part retention, graphic loading, download
 * throttling, multiplayer reconnects, game setup, screenshots, chess AI moves, callback delivery
 * and server shutdown. Several jobs pass this task into new callback objects, and the download
 * throttle reschedules this same instance until a slot frees up.
 */
package app.callbacks;

import app.async.Callback;
import async.DelayedTask;
import app.callback.ErrorCallback;
import app.async.ProgressCallback;
import app.async.ResultCallback;
import app.async.Priority;
import app.android.GdxApplication;
import app.android.ResourceType;
import app.asset.AssetCache;
import app.atlas.RenderGlobals;
import app.atlas.TextureFactory;
import app.atlas.SoundGroup;
import app.atlas.TextureRegionSprite;
import app.atlas.TextureSprite;
import app.backend2.ActionDispatcher;
import app.billing.ObservableString;
import app.callback.CallbackRouter;
import app.chess.ChessGame;
import app.client.DownloadQueue;
import app.codec.ShroudMode;
import app.codec7.CompetitionSpec;
import app.codec7.Competitions;
import app.codec7.RatingStatus;
import app.state2.ListHolder;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.collect.TextBuilder;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.defaults.Defaults;
import app.download.DownloadCallback;
import app.editor.AbstractFontRenderer;
import app.editor5.AbstractContent;
import app.editor5.EditorSession;
import app.error.ConfigError;
import app.error.FatalError;
import app.error.IoError;
import app.events.ByteSink;
import app.error2.ArenaException;
import app.flags.AccessPolicy;
import game.sfx.BitmapCursor;
import game.sfx.GfxSprite;
import game.sfx.GroupSfx;
import app.gameui.Label;
import app.i18n.LoadTask;
import app.i18n.Localizer;
import app.ids.IntCode;
import app.ids.Suid;
import app.image.GifWriter;
import app.scale.PriorityProvider;
import app.image.ImageSaver;
import app.info.AppUtils;
import app.inventory.Inventory;
import app.inventory.PendingPurchaseTask;
import app.inventory.PurchaseListener;
import app.math.MathUtil;
import media.discovery.CallbackDispatcher;
import app.modpack.DownloadEntry;
import app.modpack.LongPair;
import app.net2.AbstractFileHandle;
import app.network.NetworkManager;
import app.parse.PartReader;
import app.payment.ProcessingTask;
import app.payment.ResultDeserializer;
import engine.EngineVersionPanel;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.purchase.Event;
import app.purchase.PurchaseCallback;
import app.render2.ScreenCaptureTask;
import app.codec7.GameConfig;
import ai2.JoinCommands;
import game2.AiDifficulty;
import spawn.SteerMode;
import stock.TradePermission;
import app.palette.SyncState;
import app.ruleset.Rulesets;
import app.save.WorldSaveTask;
import app.scale.ScaleMode;
import app.server.GameContext;
import app.server.MultiplayerConnection;
import report.PurchaseBinding;
import app.setup.SetupForm;
import app.setup.SetupOptions;
import app.setup.VisibilityForm;
import app.snapshot.SnapshotCallback;
import app.state.BaseState2;
import app.state.GameRegistry;
import net.dortavo.StreamSource;
import net.dortavo.WebSocketConnection;
import callbacks.ActionCallback;
import task.DispatchCallback;
import app.task.TaskRunner;
import app.tasks2.DispatchTask;
import app.tasks2.GameScreen;
import app.tasks2.ReportTask;
import app.ui2.CachedDelegate;
import app.ui2.NotificationPrompt;
import app.ui3.ExportTask;
import app.ui3.ImageActionTask;
import app.ui4.AiMoveTask;
import app.version.ReleaseInfo;
import app.version.SemanticVersion;
import app.vfs.Openable;
import app.vfs.VfsFile;
import app.view5.ScreenController;
import app.checkout.UploadTask;
import chess.Board;
import chess.Game;
import chess.GameState;
import chess.Move;
import chess.MoveList;
import chess.Participant;
import chess.engine.Searcher;
import chess.engine.SearcherHolder;
import com.badlogic.gdx.graphics.Pixmap;
import java.nio.ByteBuffer;
import model.value.Variant;

/**
 * Nothing checks kind against the runtime types of target and payload. Each branch of run() casts
 * them directly, so a task built with a mismatched pair fails with ClassCastException only when it
 * runs.
 */
public final class BackgroundTask extends DelayedTask {
    /**
     * Selects the branch of run(). Values 0 to 28 have their own cases. Any other value falls
     * through to the default branch, which reads payload as a RingBuffer of ByteSink and target as
     * a ByteSink.
     */
    public final int kind;
    /**
     * The object the job acts on or reports to. Each branch casts it to a different type.
     */
    public final Object target;
    /**
     * The data the job consumes. For the kinds built by the Label constructor, this is the Label
     * that the branch hides when it finishes or fails.
     */
    public final Object payload;

    /**
     * Waits 1000 ms. The boolean is never read; it only keeps this signature apart from the
     * three-argument constructor below.
     */
    public BackgroundTask(int kind, Object target, Object payload, boolean unused) {
        super(1000L);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Waits 500 ms and stores the Label as payload. Kinds 1, 4, 5, 6, 11 and 21 later cast payload
     * back to Label to hide it.
     */
    public BackgroundTask(Object target, Label function, int kind) {
        super(500L);
        this.kind = kind;
        this.target = target;
        this.payload = function;
    }

    /**
     * Passes no delay, so the timing comes from DelayedTask's no-argument constructor.
     */
    public BackgroundTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same as the previous constructor except that the first two parameters are swapped. The byte
     * parameter is never read and only separates the two signatures.
     */
    public BackgroundTask(Object payload, Object target, int kind, byte unused) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind at 24 and takes the delay from the caller. When it runs, it builds a fresh
     * DownloadCallback for the same entry.
     */
    public BackgroundTask(DownloadCallback target, long delayMs, DownloadEntry mod) {
        super(delayMs);
        kind = 24;
        this.target = target;
        payload = mod;
    }

    /**
     * Waits 5000 ms with a DownloadEntry payload. This is the payload type that kinds 23 and 25
     * cast to.
     */
    public BackgroundTask(Object target, DownloadEntry mod, int kind) {
        super(5000L);
        this.kind = kind;
        this.target = target;
        payload = mod;
    }

    /**
     * The payload is either an Event array or null. A non-null array is handed to handlePurchases
     * on the ObservableString that the router wraps, and a ConfigError is logged with the events
     * left unapplied. A null payload instead calls onCancel on every PurchaseCallback in the
     * cashier's set.
     */
    private void applyPurchases() {
        Event[] events = ((Event[]) payload);
        if (events != null) {
            try {
                ((ObservableString) ((CallbackRouter) target).target).handlePurchases(events);
            } catch (ConfigError e) {
                Diagnostics.logSevere("Error handling purchases (not applied).", e);
            }
        } else {
            final var dispatcher = (ObservableString) ((CallbackRouter) target).target;
            // The loop runs while holding dispatcher.lock. It rereads the list and its size on
            // every pass rather than caching them before the loop.
            synchronized (dispatcher.lock) {
                int i = 0;
                while (true) {
                    final ObjectList listeners = ((app.collect.ObjectSet) dispatcher.cashier).list;
                    if (i >= listeners.size) {
                        break;
                    }
                    ((PurchaseCallback) listeners.get(i)).onCancel();
                    i++;
                }
            }
        }
    }

    /**
     * Runs the GfxSprite payload, cancels it when the PartReader is strict, and then copies the
     * sprite's height into the reader's threshold under the reader's lock. If run, cancel or
     * getHeight throws, the exception is logged and stored in errors[0], and threshold keeps its
     * old value. Kinds 16 and 17 repeat this for GroupSfx and BitmapCursor but skip the threshold
     * step.
     */
    private void retainResult() {
        try {
            final var bitmap = (GfxSprite) payload;
            bitmap.run();
            if (((PartReader) target).strict) {
                bitmap.cancel();
            }
            synchronized (((PartReader) target).lock) {
                ((PartReader) target).threshold = bitmap.getHeight();
            }
        } catch (Exception t) {
            Diagnostics.logSevere("Error retaining " + payload + ".", t);
            ((PartReader) target).errors[0] = t;
        }
    }

    /**
     * Decodes the payload bytes into a graphic object, using settings taken from the connection's
     * fields. The switch on the ResourceType ordinal picks the result: 1 builds a byte texture
     * decoder, 2 a sprite from a Pixmap, 3 a TextureSprite, and 4 a TextureRegionSprite covering
     * the whole texture. Any exception, including the one for unhandled ordinals, goes to the
     * callback's onFailure wrapped in an IoError.
     */
    private void loadGraphic() {
        final var dispatcher = ((WebSocketConnection) target);
        try {
            var type = ((ResourceType) dispatcher.connection);
            var clearColor = dispatcher.closed;
            var filter = ((ScaleMode) dispatcher.incomingLock);
            var assets = ((GdxApplication) dispatcher.listener);
            var callback = ((ProgressCallback) dispatcher.pendingLock);
            byte[] data = (byte[]) payload;

            switch (type.ordinal()) {
                case 1 -> {
                    // Each branch reports progress 1 before it decodes and delivers the result
                    // through onResult.
                    callback.onProgress(1f);
                    final var decoder = assets.createByteTextureDecoder(data, filter,
                            (SoundGroup) dispatcher.outgoing, clearColor);
                    callback.onResult(decoder);
                }
                case 2 -> {
                    callback.onProgress(1f);
                    // Pixmap decodes the encoded image bytes starting at offset 0 and reading the
                    // full array length.
                    var pixmap = new Pixmap(data, 0, data.length);
                    var texture = TextureFactory.createSprite(pixmap.getWidth(), pixmap.getHeight(),
                            GdxApplication.pixmapToBuffer(pixmap), filter, clearColor);
                    // The Pixmap is disposed only after the sprite has been built from the buffer
                    // taken from it.
                    pixmap.dispose();
                    callback.onResult(texture);
                }
                case 3 -> {
                    callback.onProgress(1f);
                    var textureFilter = (ScaleMode) dispatcher.incomingLock;
                    var textureFlag = dispatcher.closed;
                    var pixmap = new Pixmap(data, 0, data.length);
                    int width = pixmap.getWidth();
                    int height = pixmap.getHeight();
                    ByteBuffer buffer = GdxApplication.pixmapToBuffer(pixmap);
                    // When a render context is set, it is flushed before the new texture is
                    // created.
                    var context = RenderGlobals.context;
                    if (context != null) {
                        context.flush();
                    }
                    final var sprite = new TextureSprite(
                            TextureFactory.createTexture(width, height, buffer, textureFilter, textureFlag, true, true),
                            width, height);
                    // When pixmapToBuffer returns null, the sprite is released straight away but
                    // is still passed to onResult.
                    if (buffer == null) {
                        sprite.release();
                    }
                    pixmap.dispose();
                    callback.onResult(sprite);
                }
                case 4 -> {
                    callback.onProgress(1f);
                    var textureFilter = (ScaleMode) dispatcher.incomingLock;
                    var textureFlag = dispatcher.closed;
                    var pixmap = new Pixmap(data, 0, data.length);
                    int width = pixmap.getWidth();
                    int height = pixmap.getHeight();
                    ByteBuffer buffer = GdxApplication.pixmapToBuffer(pixmap);
                    var context = RenderGlobals.context;
                    if (context != null) {
                        context.flush();
                    }
                    final var sprite = new TextureRegionSprite(
                            TextureFactory.createTexture(width, height, buffer, textureFilter, textureFlag, true, true),
                            0, 0, width, height);
                    pixmap.dispose();
                    callback.onResult(sprite);
                }
                // Ordinal 0 and any ordinal above 4 reach this line. The catch below turns the
                // exception into an onFailure call, just like a decoding error.
                default -> throw new ArenaException("Callback type not implemented: " + callback, 0);
            }
        } catch (Exception t) {
            ((ProgressCallback) dispatcher.pendingLock).onFailure(
                new IoError(t, "Error loading graphic: " + (Openable) dispatcher.incoming, null));
        }
        // This line sits after the try/catch, so the load slot is released after both the success
        // path and the onFailure path.
        GdxApplication.releaseLoadSlot((GdxApplication) dispatcher.listener);
    }

    /**
     * Counts the entries queued before the payload that have no error and whose downloaded size
     * differs from the entry's mod size. For example, with one finished and three unfinished
     * entries ahead of it, active reaches 3 and the task is rescheduled. With two unfinished
     * entries ahead, a CallbackDispatcher starts the download now.
     */
    private void retryOrGiveUp() {
        // counts the unfinished downloads queued ahead of this one; at most 3 run at once
        int active = 0;
        synchronized (((DownloadQueue) target).lock2) {
            for (int j = 0; j < ((ObjectList) ((DownloadQueue) target).downloads).size; j++) {
                final var entry = (DownloadEntry) ((ObjectList) ((DownloadQueue) target).downloads).get(j);
                // The comparison is by identity and the scan stops at the payload, so entries
                // queued after it never count. If the payload is not in the list, every entry in
                // the list is counted.
                if (entry == payload) {
                    break;
                }
                if (entry.error == null && entry.size != entry.mod.size) {
                    active += 1;
                }
            }
        }
        if (active < 3) {
            new CallbackDispatcher((DownloadQueue) target, (DownloadEntry) payload);
        } else {
            // Schedules this same instance again at STD priority, so the count is redone on the
            // next run.
            ConfigReport.getApp().schedule(this, Priority.STD);
        }
    }

    /**
     * Treats the payload string as the destination: it is logged, then passed to openConnection. A
     * writer is opened over the stream and stored in connection.socket. The handshake is then
     * written in a fixed order: byte 8, int 2, the app build through FORMAT_LIMIT, int 1, and
     * finally the connection state. Changing that order changes the bytes sent. Any exception goes
     * to the router's onFailure.
     */
    private void reconnect() {
        String reason = (String) payload;
        CallbackRouter dispatcher = (CallbackRouter) target;
        MultiplayerConnection connection = (MultiplayerConnection) dispatcher.target;
        try {
            Diagnostics.logInfo("Multiplayer/Client: Reconnecting to " + reason + "...");
            StreamSource stream = connection.openConnection(reason);
            connection.socket = new UploadTask(stream, 22).openReader(connection.packetHandler);
            connection.socket.writeByte((byte) 8);
            connection.socket.writeInt(2);
            SemanticVersion.FORMAT_LIMIT.writeValue(connection.socket, ConfigReport.getApp().loader.build);
            connection.socket.writeInt(1);
            connection.writeState(connection.socket);
        } catch (Exception t) {
            dispatcher.onFailure(t);
        }
    }

    /**
     * Dispatches on kind. Every branch ends in a break, and each branch's own catch blocks decide
     * whether a failure is logged, shown or forwarded.
     */
    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((GraphNode)target).addMessage((Variant)payload, false);
                break;
            // Reads the setup controls of the GameScreen, creates a child world from the selected
            // release, writes the options into the world's config and route, validates them, and
            // schedules a ReportTask. Any exception, including the FatalErrors thrown below, hides
            // the Label payload and is shown in a popup, so validation messages reach the user
            // this way.
            case 1: {
                final var ctx = (GameScreen)target;
                final var root = ctx.ref;
                try {
                    final var picker = (EngineVersionPanel)ctx.mainPanel.target;
                    final int selected = picker.menu.selectedIndex;
                    // When nothing is selected, selectedIndex is negative and release becomes
                    // null.
                    final ReleaseInfo release = selected >= 0 ? ((ReleaseInfo[])picker.releases.variants)[selected] : null;
                    final String author = ((TextBuilder)ctx.imageButton.getText()).toString().trim();
                    final var summary = ctx.summaryA;
                    // summaryA may be null. In that case teamId, pictConfig, roundTitle and
                    // roundSummary stay null and roundCount is 0.
                    final String teamId = summary != null ? summary.getTeamId() : null;
                    // The avatar config is read only when the form's competition mode is not
                    // Competitions.NONE.
                    final var pictConfig = summary != null
                            && ((SetupForm)summary.form).getMode() != Competitions.NONE
                            ? ((SetupForm)summary.form).avatar.getConfig() : null;
                    final int roundCount = summary != null ? summary.getRoundCount() : 0;
                    final String roundTitle = summary != null
                            && ((TextBuilder)((SetupForm)summary.form).roundTitleField.getText()).length > 0
                            ? ((TextBuilder)((SetupForm)summary.form).roundTitleField.getText()).toString() : null;
                    String roundSummary = null;
                    if (summary != null) {
                        final var form = (SetupForm)summary.form;
                        final var summaryField = form.roundSummaryField;
                        if (summaryField != null && ((TextBuilder)summaryField.getText()).length > 0) {
                            roundSummary = ((TextBuilder)form.roundSummaryField.getText()).toString();
                        }
                    }
                    final int gameSpeed = ctx.listMenu.selectedIndex;
                    // The starting assets in percent: each step adds 50 to the default's 100; step 2
                    // gives 200%. Ranked checks below treat any value other than 100 as non-standard.
                    final int turnTimeSeconds = gameSpeed * 50 + 100;
                    final var setup = ctx.summaryB;
                    // the AI's challenge: its assets raised
                    final boolean customTimer = ((panels.AiOptionsPanel)setup.target).challengeToggle.checked;
                    final var data = root.source.createChildWorld(release, null, author, teamId, pictConfig, roundCount);
                    data.state.seed.setValue(ctx.toggleA.checked);
                    ctx.summaryC.setSource(data.state.owner);
                    // Gives every unit actor in the new world the owner's team.
                    for (int i = 0; i < data.getUnitCount(); i++) {
                        data.getActor(i).team = data.state.owner.team;
                    }
                    final var config = data.state.config;
                    config.fromSetup = true;
                    final var options = (SetupOptions)setup.settings;
                    config.aiEnabled = options.aiToggle.checked;
                    // The combo box value is used directly as an index into Rulesets.ALL.
                    config.ruleset = Rulesets.ALL[options.rulesetBox.value];
                    // the rules of the match are its world's route, as the map editor sets them
                    final var route = data.state.route;
                    // with the AI off, the nations that no one plays are removed at the start
                    route.joined = config.aiEnabled;
                    route.output = AiDifficulty.VALUES[((panels.AiOptionsPanel)setup.target).difficultyMenu.selectedIndex];
                    route.randomize = ctx.toggleB.checked;
                    route.pending = ctx.toggleC.checked;
                    final boolean fogOfWar = ctx.toggleD.checked;
                    // refreshAll runs only when the fog toggle actually changes the route. The
                    // shroud check below can trigger a second refresh in the same run.
                    if (fogOfWar != route.changed) {
                        route.changed = fogOfWar;
                        SyncState.refreshAll(data);
                    }
                    // With toggleE checked, the route keeps its current policy; unchecked, it
                    // forces ShroudMode.NON. This step can therefore only clear the policy, never
                    // choose a new one.
                    final var shroud = ctx.toggleE.checked ? route.policy : ShroudMode.NON;
                    if (shroud != route.policy) {
                        route.policy = shroud;
                        SyncState.refreshAll(data);
                    }
                    route.enabled = ctx.toggleF.checked;
                    final var permissions = TradePermission.VALUES;
                    route.source = permissions[ctx.listA.selectedIndex];
                    route.target = permissions[ctx.listB.selectedIndex];
                    route.hidden = ctx.toggleG.checked;
                    // locked is stored as the inverse of toggleH.
                    route.locked = !ctx.toggleH.checked;
                    route.filter = SteerMode.values[ctx.listC.selectedIndex];
                    final int turnLimit = ctx.listD.selectedIndex;
                    // The initial tech: below 1 (Default) the map's own, stored as null.
                    route.config = turnLimit >= 1 ? IntCode.valueOf(turnLimit) : null;
                    route.timestamp = SyncState.waves[ctx.listE.selectedIndex];
                    // Called only after all route options are set, using the computed percent
                    // value and the challenge flag.
                    JoinCommands.scaleUnitCosts(data, turnTimeSeconds, customTimer);
                    final var controller = ctx.controller.environment;
                    final var visibility = ctx.summaryD;
                    // meta and status come from one of three branches. A controller with a host
                    // builds them from the summary. A controller without a host leaves both null.
                    // No controller means a local game, which gets a fresh spec and a null status.
                    CompetitionSpec meta;
                    GameConfig status;
                    // A hosted session builds competition metadata from the summary.
                    // Without ranked access, ranked or tournament games must stay balanced and use
                    // default options and timer, and they can't be publicly viewable while fog of
                    // war is on.
                    if (controller != null && controller.host != null) {
                        // The human count is passed as createSpec's first argument, and a world id
                        // of 0 is passed as null.
                        final long date = data.getHumanCount();
                        final var wId = data.getWorldId() != 0 ? Long.valueOf(data.getWorldId()) : null;
                        meta = ctx.summaryA.createSpec(date, data.state.owner.id, wId);
                        status = summary.getRatingStatus();
                        // When the access check fails, any one of these conditions is enough to
                        // reject the game: the state is not ended, the route differs from the
                        // source world's route, the timer is not 100, or the challenge is on. For
                        // example, speed index 1 gives 150 and throws.
                        if ((status.ranked.enabled || status.tournament.isActive())
                                && !AccessPolicy.canAccess(((NetworkManager)GameRegistry.context.contextProvider).session, false)) {
                            if (!data.state.ended || route.differs(root.source.state.route)
                                    || turnTimeSeconds != 100 || customTimer) {
                                throw new FatalError("UnbalancedGameNotRatedETC[i18n]: The options and game are unbalanced. Please mark the game as 'unrated'.",
                                        null, 0);
                            }
                            if (meta.visible && route.changed) {
                                throw new FatalError("PubliclyViewableNotPossibleETC[i18n]: Game cannot be set to publicly viewable unless it's either 'unrated' or has fog of war turned off.",
                                        null, 0);
                            }
                        }
                    } else if (controller != null) {
                        meta = null;
                        status = null;
                    } else {
                        // With the AI off, the game is refused when humans fill every unit. For
                        // example, 2 humans out of 2 units would leave no opposing faction.
                        if (!config.aiEnabled && data.getHumanCount() >= data.getUnitCount()) {
                            throw new FatalError("EnableAIBecauseOnly1FactionETC[i18n]: You need to enable the AI, " +
                                "otherwise you will be the one and only faction in the game.", null, 0);
                        }
                        try {
                            // The spec is created from Long.MAX_VALUE and 1. Whether it is public
                            // comes only from the visibility form below.
                            meta = Competitions.create(Long.MAX_VALUE, 1L, null);
                        } catch (Exception e) {
                            throw new ArenaException("We should never get here. Coding error!?", 0);
                        }
                        final var publicToggle = ((VisibilityForm)visibility.form).publicToggle;
                        // If the form has no public toggle, the game stays non-public.
                        meta.visible = publicToggle != null && publicToggle.checked;
                        status = null;
                    }
                    final var settings = visibility != null ? visibility.getSettings() : null;
                    // The ReportTask receives this task, the new world, the settings, both round
                    // texts and the metadata, and is scheduled at STD priority.
                    var root2 = new ReportTask(this, data, settings, roundSummary, roundTitle, roundCount, meta, status);
                    ConfigReport.getApp().schedule(root2, Priority.STD);
                } catch (Exception e) {
                    ((Label)payload).hide();
                    AbstractFontRenderer.showThrowablePopup(e, null);
                }
                break; }
            // Scales the captured image to the ScreenCaptureTask's size when they differ, creates
            // the parent directory, and saves the image asynchronously with a callback that
            // carries this task and 5. Each failure is logged and ends the branch without
            // throwing.
            case 2: {
                ByteImage image = (ByteImage)payload;
                final var ctx = (ScreenCaptureTask)target;

                int iw, dw;
                try {
                    iw = image.width;
                    dw = ctx.width;
                } catch (Exception e) {
                    Diagnostics.logSevere("Error writing screenshot.", e);
                    break;
                }
                final int ih = image.height;
                final int dh = ctx.height;
                if (iw != dw || ih != dh) {
                    try {
                        // shrink is true only when both dimensions get smaller. For example,
                        // 1920x1080 to 960x540 gives true, while 1920x1080 to 960x1200 gives
                        // false.
                        final boolean shrink = dw < iw && dh < ih;
                        final ByteImage scaled = Bitmap.create(dw, dh);
                        scaled.resampleFrom(image, ctx.width, dh, shrink);
                        image = scaled;
                    } catch (Exception e) {
                        Diagnostics.logSevere("Error writing screenshot.", e);
                        break;
                    }
                }
                final VfsFile config = ctx.config;
                try {
                    config.parent().create();
                    ImageSaver.INSTANCE.saveAsync(new ActionCallback(this, 5), image, config, false);
                } catch (Exception e) {
                    Diagnostics.logSevere("Error writing screenshot.", e);
                }
                break; }
            case 3:
                // Loads the default localization and hands the result to a DispatchCallback that
                // carries this task and 10.
                Localizer.loadDefaultLocalized(new DispatchCallback(this, 10));
                break;
            // Writes the prompt clan's Suid, in its formatted form, to the "daemon.user.id" file
            // under the "init" store entry. It then schedules an ActionCallback with this task and
            // 9. On failure it hides the Label, shows a popup and dismisses the prompt through its
            // callback.
            case 4: {
                final CachedDelegate parent = ((CachedDelegate)target);
                try {
                    final var value = ((NotificationPrompt)parent.delegate).clan;
                    final var defaults = Defaults.SETTINGS;
                    final var config = ((AbstractFileHandle)AppUtils.getGearStoreEntry("init")).resolve("daemon.user.id");
                    AssetCache.writeTextFile(((Suid)value.value).format(), config, null);
                    final var liveValue = new ActionCallback(this, 9);
                    ConfigReport.getApp().schedule(liveValue);
                } catch (Exception e) {
                    ((Label)payload).hide();
                    AbstractFontRenderer.showThrowablePopup(e, null);
                    ((NotificationPrompt)parent.delegate).callback.onDismiss();
                }
                break; }
            case 5: {
                final ImageActionTask ctx = (ImageActionTask)target;
                // The source runs before it is copied, so the logged bitmap shows the canvas after
                // that run. The canvas is then paused and the Label hidden.
                ctx.source.run();
                final var logger = ConfigReport.getApp().getLogger();
                final var canvas = ctx.source;
                final var bitmap = Bitmap.copyFrom(canvas, 0L);
                logger.log(bitmap);
                canvas.pause();
                ((Label)payload).hide();
                break; }
            case 6: {
                final var logger = ConfigReport.getApp().getLogger();
                final byte[] contents = ((ExportTask)target).data;
                // new String(byte[]) decodes using the platform default charset.
                logger.logText(new String(contents));
                ((Label)payload).hide();
                break; }
            // Searches the payload board at a depth equal to the difficulty index, then picks one
            // move from the near-best candidates. When a move is found, it is applied to a copy of
            // the view's game, a Participant summary is built, and a WorldSaveTask is scheduled at
            // MAX priority with a TaskRunner carrying this task, the move and 13.
            case 7: {
                Diagnostics.logInfo("Chess AI Thread: Calculating...");
                final var ctx = (AiMoveTask)target;
                final var searcher = SearcherHolder.searcher;
                final var panel = ctx.owner;
                var shot = panel.moveHistory;
                final var state = (Board)payload;
                final int depth = panel.difficultyPanel.selectedIndex;
                final var result = new MoveList();
                result.moves = new ObjectList(256, true);
                final var sharedShot = Searcher.oneShot;
                // Without a history on the panel, the shared Searcher.oneShot is used. forked is
                // false during the search and is set back to true afterwards only for the panel's
                // own history, so the shared one stays false.
                if (shot == null) {
                    shot = sharedShot;
                }
                shot.forked = false;
                searcher.search(shot, state, result, depth);
                if (shot != sharedShot) {
                    shot.forked = true;
                }

                Diagnostics.logTrace("Chess AI Result: " + result);
                final Move move;
                if (result.moves.size > 0) {
                    // Scores are compared by absolute value, and the first move always counts. For
                    // example, with scores 50, 45 and 38, the cutoff is 40: 50 and 45 pass, 38
                    // stops the loop, and count is 2. If every move passes, count ends at the list
                    // size. The chosen index is MathUtil.clampIndex(count).
                    int bestScore = result.get(0).score;
                    if (bestScore < 0) {
                        bestScore = -bestScore;
                    }
                    // candidates are the leading moves scoring within 10 of the best
                    int count;
                    for (count = 0; count < result.moves.size; count++) {
                        int candidate = result.get(count).score;
                        if (candidate < 0) {
                            candidate = -candidate;
                        }
                        if (candidate < bestScore - 10) {
                            break;
                        }
                    }
                    move = result.get(MathUtil.clampIndex(count));
                } else {
                    move = null;
                }
                // The delta in the log is the constant 10 used by the cutoff above.
                Diagnostics.logInfo("Chess AI Thread: Calculated " + move + " for " + ((Board)payload).sideToMove + " (delta = " + 10 + ").");
                if (move != null) {
                    // The move is added to a copy of the view's game context built with
                    // Game.cache, not to the live view.
                    final var application = (GameContext)GameContext.cache.copy(((AiMoveTask)target).owner.mainView, Game.cache);
                    ((Game)application.rules).addMove(move);
                    final var store = ChessGame.getInstance();
                    final var callback = new TaskRunner(this, move, 13);
                    final var game = (Game)application.rules;
                    // Most fields of the record are cleared. wins is set to game.getSize(), losses
                    // to the number of player states that have an owner, and flags and seatIndex
                    // to the board's files and ranks narrowed to short.
                    final var lineage = new Participant(game.id);
                    lineage.state = null;
                    lineage.clock = null;
                    lineage.seatTag = null;
                    lineage.startTime = game.startTime;
                    lineage.endTime = game.clockStart;
                    lineage.userId = null;
                    lineage.name = null;
                    lineage.title = null;
                    lineage.owner = null;
                    lineage.rating = 0;
                    lineage.wins = game.getSize();
                    int players = 0;
                    for (int i2 = 0; i2 < game.players.list.size; ++i2) {
                        if (((GameState)game.players.getValue(i2)).hasOwner()) {
                            players++;
                        }
                    }
                    lineage.losses = players;
                    lineage.settings = null;
                    lineage.lastTurn = game.lastTurn;
                    lineage.timeControl = game.timeControl;
                    final var board = game.currentBoard;
                    lineage.flags = (short)board.files;
                    lineage.seatIndex = (short)board.ranks;
                    // The save path is looked up from the id of the Participant built from
                    // game.id.
                    final var path = store.getPathFor(lineage.id);
                    final var saveNow = new WorldSaveTask(store, application, lineage, path, callback);
                    ConfigReport.getApp().schedule(saveNow, Priority.MAX);
                } else {
                    Diagnostics.logDebug("Chess AI: couldn't find a move.");
                    // searching is cleared here, under the task's lock, only when no move was
                    // found. The success path leaves the flag alone in this branch.
                    synchronized (ctx.lock) {
                        ctx.searching = false;
                    }
                }
                break; }
            case 8:
                ((BaseState2)target).stack.switchTo((BaseState2)payload);
                break;
            case 9: {
                // A non-null Event is added as a bargain to the loader's Inventory with an
                // ActionCallback carrying 29, and a ConfigError is logged with the purchase
                // unapplied. A null payload moves the app to a PendingPurchaseTask instead.
                final var logic = (PurchaseBinding)((CallbackRouter)target).target;
                final var purchase = ((Event)payload);
                if (purchase != null) {
                    try {
                        final var loader = (LoadTask)logic.holder;
                        Inventory.addBargain((Inventory)loader.quaternary, new ActionCallback(logic, 29), purchase);
                    } catch (ConfigError t) {
                        Diagnostics.logSevere("Error handling purchase (not applied).", t);
                    }
                } else {
                    ConfigReport.getApp().setState(new PendingPurchaseTask(new app.ui12.ActionCallback(logic.holder, 21), 0));
                }
                break; }
            case 10:
                applyPurchases();
                break;
            case 11: {
                ((Label)payload).hide();
                final var ctx = (ProcessingTask)target;
                final var callback = (ResultDeserializer)((ResultHolder)ctx.flow.channel.holder).payload;
                if (callback != null) {
                    ((CallbackRouter)callback.callback.session).onResult(ctx.data);
                }
                break; }
            case 12:
			//noinspection unchecked
                ((Callback<Object>)target).onResult(payload);
                break;
            case 13:
                ((Callback<?>)target).onError((Exception)payload);
                break;
            case 14:
                ((ResultCallback)target).onError((Exception)payload);
                break;
            case 15:
                retainResult();
                break;
            case 16: {
                // Same as retainResult but for a GroupSfx, and without updating threshold.
                final var partReader = (PartReader)target;
				final var ctx = (GroupSfx)payload;
                try {
					ctx.run();
                    if (partReader.strict) {
						ctx.cancel();
                    }
                } catch (Exception e) {
					Diagnostics.logSevere("Error retaining " + ctx + ".", e);
                    partReader.errors[0] = e;
                }
                break; }
            case 17: {
                // Same as retainResult but for a BitmapCursor, and without updating threshold.
                final var partReader = (PartReader)target;
				final var ctx = (BitmapCursor)payload;
                try {
					ctx.run();
                    if (partReader.strict) {
						ctx.cancel();
                    }
                } catch (Exception e) {
					Diagnostics.logSevere("Error retaining " + ctx + ".", e);
                    partReader.errors[0] = e;
                }
                break; }
            case 18:
                ((PurchaseListener)((LoadTask)((PurchaseBinding)target).holder).primary).onError((Exception)payload);
                break;
            case 19:
                ((PurchaseListener)((LoadTask)target).primary).onError((Exception)payload);
                break;
            case 20:
                loadGraphic();
                break;
            case 21: {
                // Serializes the content and loads the bytes into the asset cache under the
                // content's path, with a callback carrying this task and 12. On failure it hides
                // the Label and shows a popup.
                final AbstractContent session = (AbstractContent)target;
                try {
                    AssetCache.loadFromBytes(new app.render2.CallbackDispatcher(this, 12), session.serialize(), session.path);
                } catch (Exception t) {
                    ((Label)payload).hide();
                    AbstractFontRenderer.showThrowablePopup(t, null);
                }
                break; }
            case 22: {
                // Encodes the payload as GIF bytes and loads them under the first file of the
                // callback array. On failure it hides the Label held in logic.target, because the
                // payload here is not a Label.
                final DispatchTask logic = (DispatchTask)target;
                try {
                    var snapshot = GifWriter.encodeMedia((PriorityProvider)payload);
                    AssetCache.loadFromBytes(new SnapshotCallback(this, 10), snapshot, ((VfsFile[])logic.callback)[0]);
                } catch (Exception t) {
                    ((Label)logic.target).hide();
                    AbstractFontRenderer.showThrowablePopup(t, null);
                }
                break; }
            case 23:
                retryOrGiveUp();
                break;
            case 24: {
                // Builds a fresh DownloadCallback for the same entry from the old callback's
                // queue, config, offset and mark. The new object is not stored, so the constructor
                // call is the whole effect of this branch.
                var ctx = (DownloadCallback)target;
                var queue = (DownloadQueue)ctx.owner;
                var viewport = (LongPair)ctx.config;
                var stage = ctx.offset;
                var size = ctx.mark;
                var mod = (DownloadEntry)payload;
                new DownloadCallback(queue, viewport, stage, size, mod);
                break; }
            case 25: {
                // Starts a new CallbackDispatcher for the entry on the old dispatcher's queue. As
                // in kind 24, the object is not kept.
                var query = (CallbackDispatcher)target;
                var mod = (DownloadEntry)payload;
                var queue = (DownloadQueue)query.source;
                new CallbackDispatcher(queue, mod);
                break; }
            case 26: {
                final var message = ((String)target);
                // Wraps the target string in an IoError with a null second argument and passes it
                // to the ErrorCallback payload.
                final var e = new IoError(message, null);
                ((ErrorCallback)payload).onFailure(e);
                break; }
            case 27: {
                final var dispatcher = ((ActionDispatcher)target);
                final ScreenController rules = (ScreenController)payload;
                ((MultiplayerConnection)dispatcher.secondary).gameData = rules;
                ((MultiplayerConnection)dispatcher.secondary).readyGate.b(true);
                final var connection = ((MultiplayerConnection)dispatcher.secondary);
                connection.connected = true;
                final var initCallback = connection.initCallback;
                if (initCallback != null) {
                    initCallback.run();
                    ((MultiplayerConnection)dispatcher.secondary).initCallback = null;
                }
                break; }
            case 28:
                reconnect();
                break;
            default:
                // Drains the client buffer, closing each non-null sink. Each close has its own
                // catch, so one failing client is logged and the rest still get closed.
                while (((RingBuffer<ByteSink>)payload).size > 0) {
                    final ByteSink slave = ((RingBuffer<ByteSink>)payload).pop();
                    if (slave != null) {
                        try {
                            slave.close();
                        } catch (Exception e) {
                            Diagnostics.logDetail(e, "Multiplayer/Server: Error Closing Client ({0}).");
                        }
                    }
                }
                // The server sink is closed only after the buffer has been emptied. A failure here
                // is logged and not rethrown.
                try {
                    final var dispatcher = ((ByteSink)target);
                    dispatcher.close();
                } catch (Exception e) {
                    Diagnostics.logTraceArg(e, "Multiplayer/Server: Error Closing Server, i.e. Port Should Potentially " +
                        "**NOT** be Re-Used ({0}).");
                }
                break;
        }
    }
}
