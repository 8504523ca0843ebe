/*
 * Runs one of many small deferred actions, chosen by the integer kind, each casting payload to the
 * type that kind expects, so a payload of the wrong type fails with a ClassCastException when
 * run() is called. Constructors pass a long to the DelayedTask super constructor, and some
 * overloads also fix the kind. Several cases hand work on by building another task: kind 8 posts a
 * kind-7 task that wraps it, kind 21 posts a kind-20 task, and kind 4 posts an ActionCallback with
 * kind 3. Kind 0 drains the request queue that WriteCallback.submit fills on a shared
 * RemoteClient, and sends it as one batch.
 */
package app.callback;

import app.collect.ObjectList;

import app.boot.StatePlay;
import app.boot.ResetFlagTask;
import app.boot.StateBoot;
import app.boot.StateHost;
import app.boot.DefaultMenuItem;

import app.avatar2.MakerLoadTask;
import app.avatar2.AvatarEditorScreen;

import app.editor2.SimulatorWindow;
import app.editor2.Dispatcher;

import app.task.TaskCallback;
import task.DispatchCallback;
import callbacks.ActionCallback;

import app.menu.StateMenu;

import app.calendar.GameStatusRow;
import app.lobby.StatusController;
import app.calendar.TaskHolder;

import app.client.GameSettings;

import app.ui12.TaskScreen;
import app.ui12.GameTaskView;

import app.profile2.UserMenuScreen;
import app.account.AccountListener;
import app.account.AccountScreen;
import app.account.ContentPanel;

import app.bundles.ui.MapBrowserScreen;
import app.browser.DeckLoadTask;

import app.vfs.VfsFile;
import app.vfs.LocationType;
import app.vfs.ByteListener;
import app.vfs.Openable;

import app.asset.AsyncLoader;
import app.asset.ValueHolder;

import app.ids.Value;
import app.ids.EntryList;

import app.context.GameContext;
import app.state.GameState;
import app.state.BaseState2;
import app.state.GameApp;
import app.state.GameRegistry;

import app.ui13.GameBase;

import widget.AbstractContainer;

import app.platform.Platform;

import app.log.Log;

import app.system.Services;

import chess.engine.AlphaBetaSearch;
import chess.engine.SearcherHolder;

import app.chess.ChessGame;

import game.assets.Deck;
import game.assets.Item;

import packs.PackEntry;

import app.stats.PlayStats;

import app.image.ImageSaver;

import app.pixel.Bitmap;

import app.scale.ScaleMode;
import app.scale.ScaleConfig;

import app.config2.AppRegistry;

import contact.Contact;

import app.format.FormatBase;

import scheduling.PostedAction;

import app.ui.state.ButtonState;
import app.ui.state.MessageType;

import app.keys.PanelKey;
import app.view2.NotificationPanel;
import app.notify.NotificationRequest;
import app.notify.NotificationData;

import icons.ViewBase;

import text.markup.MarkupFormatter;

import app.game.GameSession;

import app.network.NetworkManager;

import app.net.NetworkClient;

import app.screens.ScreenLauncher;

import app.pages.Page;

import app.host.ScreenHost;

import app.prefs.PreferenceEntry;

import app.gameui.Label;

import app.tasks2.DispatchTask;

import app.video.FrameSource;

import app.report.LinkedTask;

import app.saga.SagaLoadTask;

import game.persistence.GameSave;
import app.loader.SagaLoader;

import app.callback4.ResultCallback;

import app.relay.RelayCallback;

import io.DataWriter;

import app.message.Message;

import app.avatar.BreedId;

import app.account.UserId;

import app.avatar.BreedStyleKey;

import async.DelayedTask;
import app.async.Callback;
import app.concurrent.QueuedJob;
import app.concurrent.Worker;
import app.async.Signal;

public final class ActionTask extends DelayedTask {

    // Selects which action run() performs.
    public final int kind;
    /**
     * The object each case acts on; its required type is set by kind, and nested cases reach
     * through it (for example kind 7 reads payload.payload).
     */
    public final Object payload;

    public ActionTask(ViewBase asset, int kind) {
        super(1000L);
        this.kind = kind;
        this.payload = asset;
    }

    public ActionTask(Object payload, int kind) {
        super(500L);
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Always kind 22, which refreshes the item's task holder; only the menu item is kept as
     * payload.
     */
    public ActionTask(DefaultMenuItem item, Exception e) {
        super();
        this.kind = 22;
        this.payload = item;
    }

    /**
     * Kind 28: a failure handed back to the app as a state; running it shows the error.
     */
    public ActionTask(Object owner, Exception error) {
        super(500L);
        this.kind = 28;
        this.payload = error;
    }

    /**
     * Kind 4: running it posts a kind-3 ActionCallback to the simulator window's queue.
     */
    public ActionTask(ActionCallback target) {
        super(1500L);
        this.kind = 4;
        this.payload = target;
    }

    /**
     * Kind 17: running it saves the account held by the view's chat settings.
     */
    public ActionTask(GameTaskView target) {
        super(20000L);
        this.kind = 17;
        this.payload = target;
    }

    /**
     * Kind 24: running it reloads the user menu, but only while its panel is shown.
     */
    public ActionTask(CallbackRouter target) {
        super(12000L);
        this.kind = 24;
        this.payload = target;
    }

    /**
     * Kind 2: a retry of an avatar editor load.
     */
    public ActionTask(MakerLoadTask setup) {
        super(5000L);
        this.kind = 2;
        this.payload = setup;
    }

    /**
     * General form: the caller supplies both the long for DelayedTask and the kind.
     */
    public ActionTask(Object payload, long timeout, int kind) {
        super(timeout);
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Used by kinds 8 and 21 to wrap themselves in a follow-up task of kind 7 or 20; the boolean
     * is not stored.
     */
    public ActionTask(Object options, boolean target, int kind) {
        super();
        this.kind = kind;
        this.payload = options;
    }

    /**
     * The byte parameter only separates this overload from (Object, int).
     */
    public ActionTask(Object env, int kind, byte ignored) {
        super(10000L);
        this.kind = kind;
        this.payload = env;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Move the queued requests out under the lock, then send them as one batch.
                EntryList unacknowledgedPackets = new EntryList(32L);
                // pendingRequests and pendingResponses are parallel lists: index i pairs a request
                // value with the listener that waits for its reply, so both are copied in the same
                // loop.
                ObjectList deliveries = new ObjectList(32, true);

                // Copy and clear happen under sessionLock, so a concurrent submit() cannot add an
                // entry between the copy and the clear and lose it.
                synchronized (((WriteCallback) payload).owner.store.sessionLock) {
                    for (int i = 0; i < ((WriteCallback) payload).owner.store.pendingRequests.size; i++) {
                        unacknowledgedPackets.add((Value) ((WriteCallback) payload).owner.store.pendingRequests.get(i));
                        deliveries.add((ByteListener) ((WriteCallback) payload).owner.store.pendingResponses.get(i));
                    }

                    ((WriteCallback) payload).owner.store.closed = false;
                    ((WriteCallback) payload).owner.store.pendingRequests.clear();
                    ((WriteCallback) payload).owner.store.pendingResponses.clear();
                }

                // Sending happens outside the lock, so new submits are not blocked by
                // serialization or network work.
                RemoteClient store = ((WriteCallback) payload).owner.store;
                ResponseCallback response = new ResponseCallback(deliveries, 0);
                ObjectList packets = unacknowledgedPackets.buffer;
                // With nothing queued no frame is written and the listeners (none) get an empty
                // reply at once.
                if (packets.size > 0L) {
                    try {
                        DataWriter writer = store.newWriter();
                        // Frame layout: a tag byte, the packet count as a long, then each packet
                        // written by the client's serializer in queue order; e.g. two submits
                        // before the drain runs give a count of 2 and two packets.
                        writer.writeTag((byte) 45);
                        writer.writeLong(packets.size);
                        for (long index = 0L; index < packets.size; index += 1L) {
                            store.serializer().write(writer, unacknowledgedPackets.get(index));
                        }
                        writer.send(new RelayCallback(response, 1));
                    } catch (Exception e) {
                        response.onFailure(e);
                    }
                } else {
                    response.onSuccess(new Message[0]);
                }
                break;
            }

            case 1: {
                StatePlay state = (StatePlay) payload;
                // With a current match, the player's breed is looked up in the match model by the
                // session's breed key and a ResetFlagTask is pressed; without one, the hints view
                // is pressed instead.
                if (state.session.client.currentMatch() != null) {
                    app.model2.DispatchCallback playingBreed = state.session.client.currentMatch().getModel().breeds.lookup(state.session.breedKey);
                    GameBase.stage.handlePress(new ResetFlagTask(this, state.getSettings(), playingBreed, 0));
                } else {
                    GameBase.stage.handlePress(state.hintsView);
                }
                break;
            }

            case 2: {
                MakerLoadTask setup = (MakerLoadTask) payload;
                // The failed load is tried again only while the editor root is still shown, so a
                // late retry does not touch a closed screen.
                if (((AvatarEditorScreen) setup.owner).root.isShown()) {
                    ((AvatarEditorScreen) setup.owner).load(setup.resources, (UserId) setup.makerInfo, (BreedId) setup.avatarInfo, (BreedStyleKey) setup.screen);
                }
                break;
            }

            case 3: {
                // The window is reached through the dispatcher's target chain, the same chain kind
                // 4 walks.
                SimulatorWindow window = (SimulatorWindow) ((TaskCallback) ((DispatchCallback) ((Dispatcher) payload).target).target).second;
                // Marking the window dirty, then the status label shows a tinted sync error text.
                window.dirty = true;
                window.statusLabel.setText(MarkupFormatter.tint(-40960, "Sync. Error"));
                break;
            }

            case 4:
                ((SimulatorWindow) ((TaskCallback) ((DispatchCallback) ((ActionCallback) payload).target).target).second).queue.post(new ActionCallback(this, 3));
                break;

            case 5:
                try {
                    // A failure to switch the display mode is logged and the task ends normally.
                    Platform.display().setFullscreen(((GameSettings) payload).getDisplayMode());
                } catch (Exception e) {
                    Log.error("Error during auto-fullscreen.", e);
                }
                break;

            case 6: {
                // The new searcher is a fresh object, so it never equals the held reference; the
                // old searcher is paused and replaced on every run.
                AlphaBetaSearch newSearcher = new AlphaBetaSearch();

                if (newSearcher != SearcherHolder.searcher) {
                    SearcherHolder.searcher.pause();
                    SearcherHolder.searcher = newSearcher;
                    newSearcher.run();
                }

                // Lists the saved chess games; the follow-up resumes the first one or starts a new
                // game.
                ChessGame.getInstance().loadAll(new DispatchCallback(this, 17), ChessGame.getInstance().getFolderPath());
                break;
            }

            case 7: {
                // The boot's hand-over (payload: kind 8, whose payload is the boot's last step): the
                // state that the boot was started for when it is a menu, else the main menu.
                // The menu's textures are loaded first; the menu states take them from the cache.
                final StateBoot host = ((app.state.AssetLoadTask) ((ActionCallback) ((ActionTask) payload).payload).target).status;
                // The state is chosen inside the callback, after the menu textures have loaded.
                app.menu.MenuDialsLayout.load(() -> {
                    BaseState2 fallbackState = host.nextState;
                    // Any target that is not a StateMenu, including null, is replaced by a default
                    // menu item.
                    if (!(fallbackState instanceof StateMenu)) {
                        fallbackState = new app.boot.DefaultMenuItem();
                    }
                    host.setBorder(fallbackState);
                });
                break;
            }

            case 8:
                // Passing this as payload is what lets kind 7 reach this task's own payload.
                Services.backend().runOnMain(new ActionTask(this, false, 7));
                break;

            case 9: {
                PanelKey key = NotificationPanel.KEY;
                NotificationRequest request = (NotificationRequest) payload;
                NotificationPanel typed = (NotificationPanel) request.registry.getIcon(key);
                // The request's session is stored on the panel and, together with the uid, on its
                // content view before drawing.
                GameSession session = typed.session = request.session;
                ViewBase view = typed.content.view;
                ((NotificationData) view).session = session;
                ((NotificationData) view).uid = request.uid;
                AbstractContainer stage = GameBase.stage;
                // Drawn at the stage centre: a 1280 by 720 stage gives (640, 360).
                typed.drawTo(stage, stage.width / 2, stage.height / 2);
                break;
            }

            case 10:
                try {
                    ((VfsFile) payload).delete();
                } catch (Exception e2) {
                    // A failed delete is logged as a warning and not rethrown.
                    Log.warn("Error deleting file \"" + payload + "\".", e2);
                }
                break;

            case 11: {
                StatusController listener = ((GameStatusRow) ((TaskCallback) payload).second).status;
                // pending is cleared before the request is sent; the request's return value is
                // kept in result and the button is enabled again.
                listener.pending = false;
                GameSession session = listener.session;
                listener.result = session.network.service.request(listener.query, listener.options, session);
                ((GameStatusRow) ((TaskCallback) payload).second).status.button.setState(ButtonState.ENABLED);
                break;
            }

            case 12:
                // Removes states from the front until one is left, calling onEnter on each removed
                // state only when the app state is nonzero; with three entries, the first two go
                // and the last stays.
                for (GameApp stack2 = ((BaseState2) payload).stack; stack2.screenStack.size >= 2; ) {
                    BaseState2 stateX = (BaseState2) stack2.screenStack.removeIndex(0);
                    if (stack2.state != 0) {
                        stateX.onEnter();
                    }
                }
                break;

            case 13:
                ((PlayStats) payload).save();
                break;

            case 14: {
                QueuedJob job = (QueuedJob) payload;
                // The job is completed through its own queue.
                job.queue.complete(job);
                break;
            }

            case 15:
                ((Worker) payload).wake();
                break;

            case 16: {
                GameSave timer = ((TaskScreen) payload).timer;
                // Lists the saves in the timer's folder; a kind-8 ResultCallback receives the
                // result.
                timer.loadAll(new ResultCallback(this, 8), timer.getFolderPath());
                break;
            }

            case 17:
                ((GameTaskView) payload).chat.settings.account.save();
                break;

            case 18: {
                app.save.ConfigStore sagaLoader = ((GameTaskView) payload).store;
                Callback callback = new ResultCallback(this, 10);

                VfsFile root;
                // Only the STORE_CONF location is scanned; if the backend lacks it, root is null,
                // no files are collected and the loader finishes with no loads.
                if (Services.backend().hasLocation(LocationType.STORE_CONF)) {
                    root = Services.backend().resolve(LocationType.STORE_CONF, "gig/");
                } else {
                    root = null;
                }

                VfsFile[] locations1 = new VfsFile[]{root};
                ObjectList sagaFiles = new ObjectList(64, true);

                VfsFile location = locations1[0];
                if (location != null) {
                    Log.info("SagaLoader: parsing " + location);
                    VfsFile[] locations;
                    try {
                        // A listing failure goes to the callback and run() returns before a done
                        // callback is set.
                        locations = location.listFiles2();
                    } catch (Exception e) {
                        callback.onFailure(e);
                        return;
                    }
                    for (int j = 0; j < locations.length; j++) {
                        // Files are kept only when their path ends with the store's extension.
                        if (locations[j].getPath().endsWith(sagaLoader.extension)) {
                            sagaFiles.add(locations[j]);
                        }
                    }
                }

                AsyncLoader loader = new AsyncLoader(false);
                ValueHolder[] holders = new ValueHolder[sagaFiles.size];
                for (int i = 0; i < sagaFiles.size; i++) {
                    // Each file gets its own holder at the same index as in sagaFiles, so the done
                    // callback can pair results with files.
                    holders[i] = new ValueHolder(null);

                    sagaLoader.loadFrom(loader.newDecodedLoad(holders[i]), (Openable) sagaFiles.get(i), false);
                }

                // The done callback receives the holders, the files and the result callback once
                // all queued loads finish.
                loader.setCallDone(new app.tasks.CallbackTask(sagaLoader, holders, sagaFiles, callback, 8));
                break;
            }

            case 19:
                ((NetworkClient) payload).getConnection().socket.close();

                ((NetworkClient) payload).emit(Signal.DEFAULT);
                break;

            case 20:
                ((Label) ((ActionTask) payload).payload).hide();

                MessageType type = MessageType.SUCCESS;
                String title = GameBase.text("ReportSubmitted[i18n]: Report Submitted");
                // The success message embeds the contact email in the formatted text as {0}.
                Platform.showMessage(type, title,
                        GameBase.format("ReportSubmittedAlsoEmailXETC[i18n]: The error report has been submitted to the developer. Please also send an email to {LINK:mailto:{0}}{0}{/LINK} and provide additional details.",
                        ((Contact) AppRegistry.CONTACT.secondary).getEmail().address));
                break;

            case 21:
                // The log context is cleared on this thread before the follow-up runs on the main
                // thread.
                Log.setContext(null);
                Services.backend().runOnMain(new ActionTask(this, false, 20));
                break;

            case 22:
                ((TaskHolder) ((DefaultMenuItem) payload).taskHolder).refresh();
                break;

            case 23: {
                if (payload instanceof app.cache.locale.FailureCallback) {
                    // the erasure from the personal data popup (ActionListener 8) hands its reply
                    // callback: its progress label goes, the pages close, the ended session is left
                    ((Label) ((app.cache.locale.FailureCallback) payload).target).hide();
                    ScreenLauncher.resetAll();
                    GameRegistry.context.getPanel().showNotice(GameBase.text("AccountErased[i18n]: Account Erased"));
                    ((NetworkManager) GameRegistry.context.contextProvider).session.logout();
                    break;
                }
                LinkedTask task = (LinkedTask) payload;
                ((Label) task.first).hide();
                AccountListener listener2 = (AccountListener) task.second;

                // The account screen is reached by walking three owner links up from the listener.
                Dispatcher d = (Dispatcher) ((AccountScreen) ((ScreenHost) ((AccountListener) ((AccountListener) listener2.owner).owner).owner).screen).host.configProvider;
                // The launcher is created on first use, then its current page is closed.
                if (d.target == null) {
                    d.target = new ScreenLauncher(1);
                }
                ((Page) ((ScreenLauncher) d.target).current).close();
                ScreenLauncher.resetAll();

                ((AccountScreen) ((ScreenHost) ((AccountListener) ((AccountListener) listener2.owner).owner).owner).screen).host.getPanel().showNotice(GameBase.text("AccountErased[i18n]: Account Erased"));

                AccountListener active = (AccountListener) ((PreferenceEntry) ((AccountScreen) ((ScreenHost) ((AccountListener) ((AccountListener) listener2.owner).owner).owner).screen).prefs.current).listener;
                // Only an active preference entry with a listener has its content panel rebuilt.
                if (active != null) {
                    ContentPanel cp = (ContentPanel) active.owner;
                    Object data = cp.data.value;
                    cp.content.rebuild();
                }
                break;
            }

            case 24: {
                CallbackRouter response = (CallbackRouter) payload;
                if (((UserMenuScreen) response.target).menuPanel.isShown()) {
                    ((UserMenuScreen) response.target).reload();
                }
                break;
            }

            case 25: {
                DispatchTask callbackInstance = (DispatchTask) payload;
                // The scratch bitmap matches the canvas size, so the frame is copied at full size.
                int width = ((FrameSource) callbackInstance.payload).canvas.getWidth();
                FrameSource frames = (FrameSource) callbackInstance.payload;
                int height = frames.canvas.getHeight();
                ScaleMode mode = ScaleConfig.DEFAULT_MODE;

                Bitmap scratch = Services.backend().createBitmap(width, height, mode);
                // Drawing into the bitmap is bracketed by begin and end on the canvas.
                frames.canvas.begin();
                frames.canvas.draw(scratch, 0, 0, frames.transform);
                frames.canvas.end();
                // Saves to the first file of the callback array; a LinkedTask with kind 27 gets
                // the outcome.
                ImageSaver.INSTANCE.saveAsync(new LinkedTask(this, scratch, 27), scratch, ((VfsFile[]) callbackInstance.callback)[0], true);
                break;
            }

            case 26: {
                ((Label) ((DispatchTask) ((CallbackRouter) payload).target).target).hide();
                GameSession current = GameRegistry.current;
                // The success notice is shown only when a session is current.
                if (current != null) {
                    current.notifications().showSuccess(GameBase.text("MP4Exported[i18n]: MP4 Exported"));
                }
                break;
            }

            case 27: {
                MapBrowserScreen invokerP = (MapBrowserScreen) payload;
                // The selection is copied first so the loads below work on a fixed list.
                ObjectList decks = new ObjectList(invokerP.filterGroup.selection.size(), true);
                int count = invokerP.filterGroup.selection.size();
                for (int index = 0; index < count; index++) {
                    decks.add(invokerP.filterGroup.selection.get(index));
                }

                AsyncLoader loader2 = AsyncLoader.create();
                for (int deckId = 0; deckId < decks.size; deckId++) {
                    Deck deck = ((PackEntry) decks.get(deckId)).pack;
                    // Each deck queues its settings bounds, its header bounds when present, and
                    // every item's bounds; two decks with three items each and one header give 9
                    // loads.
                    deck.settings.bounds.load(loader2.newDefaultLoad());
                    if (deck.hasHeader()) {
                        deck.header.bounds.load(loader2.newDefaultLoad());
                    }

                    for (int itemId = 0; itemId < deck.items.size; itemId++) {
                        ((Item) deck.getItem(itemId)).bounds.load(loader2.newDefaultLoad());
                    }
                }

                // The deck task runs with the copied decks after every queued load finishes.
                loader2.setCallDone(new DeckLoadTask(this, decks, 1));
                break;
            }

            case 28:
                app.editor.AbstractFontRenderer.showThrowablePopup((Exception) payload, null);
                break;

            default:
                // Any other kind, including negative values, expects a PostedAction payload.
                FormatBase.dispatch(((PostedAction) payload).owner, null);
        }
    }
}
