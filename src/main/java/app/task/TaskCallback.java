/*
 * Routes the completion of many unrelated asynchronous tasks through one callback class, where the
 * int kind picks the branch in each of onProgress, onSuccess and onFailure, and the two payload
 * fields first and second are cast to whatever that kind expects. Most branches hide a progress
 * Label, hand the result to a screen, state or further task, or show an error popup on failure.
 * Several branches chain work by building another task with this instance as a payload; for
 * example, kind 13 creates a kind 12 TaskCallback that later hides kind 13's label. Kind 15 routes
 * both outcomes through scheduleDelayedStart.
 */
package app.task;

import app.account.ClanDetails;
import app.account.UserId;
import app.admin.ManageSubmissionsPage;
import app.admin.OptionsScreen;
import app.atlas.SoundGroup;
import app.avatar2.AsyncCallback;
import app.model4.ContentView;
import app.boot.BootCallback;
import app.boot.MapDataSource;
import app.boot.StateBoot;
import app.boot.StateEdit;
import app.boot.StatePlay;
import app.boot.StateSaga;
import app.cache.locale.LocaleSession;
import app.calendar.GameStatusRow;
import app.calendar.MatchmakingPage;
import app.callback.ActionTask;
import app.callback.CallbackTask;
import app.callbacks.ResultCallback;
import app.checkout.GameFormController;
import app.client.UsageTracker;
import app.codec3.EntryKind;
import app.codec3.EventKey;
import app.codec3.ObjectKind;
import app.codec5.GameKey;
import app.codec5.PlayKey;
import app.codec7.InfiniteType;
import app.codec7.KnockoutType;
import app.codec7.LateJoinType;
import app.codec7.LeagueType;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor2.MenuActionHandler;
import app.editor2.SimulatorWindow;
import app.editor4.I18nHandler;
import app.editor4.ResourceLoadTask;
import app.editor7.MapValidatedBundle;
import app.error.FatalError;
import app.film.Clip;
import app.film.PictBase;
import app.film.PictProxy;
import app.flags.AccessPolicy;
import app.format.PercentFormat;
import app.gameui.Label;
import app.gui.column.ColumnLayout;
import app.gui.column.TouchScroller;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.IntCode;
import app.ids.Pair;
import app.ids.SmallInt;
import app.jobs.DispatchJob;
import app.mail.FolderSync;
import app.mail.ForwardCallback;
import app.menu.StateMenu;
import app.menu2.PopupWidget;
import app.model2.DispatchCallback;
import app.model4.AlignedWidget;
import app.network.NetworkManager;
import app.pair.Rating;
import app.pair.RatingSource;
import app.pair.RatingTable;
import app.pair.SlotFactoryB;
import app.pair.SlotFactoryC;
import app.task.RoomTask;
import app.pending.PendingSession;
import app.pending.PendingUser;
import app.pixel.Canvas;
import controller.GameController;
import app.quest.session.QuestCollection;
import app.ranking.RankService;
import app.ranking2.KeyedEntry;
import app.ranking2.RankingEntry;
import app.ranking2.RankingKey;
import app.resource.ResourceManager;
import app.screens.RankingListPanel;
import app.server.TaskHolder;
import app.showcase.MessageUtil;
import app.state.GameRegistry;
import app.task.TransitionState;
import app.tasks2.ClientHolder;
import app.task.GameSetupAction;
import app.task.GameSetupPanel;
import app.tasks2.MainMenu;
import app.task.RoomOpenCallback;
import app.task.RoomOpener;
import app.time.DateTime;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui2.BackgroundJob;
import app.ui2.LoginScreen;
import app.ui2.RegisterAction;
import app.ui4.ChessBoardController;
import app.ui4.ViewStateHolder;
import app.error2.ArenaException;
import app.async.Callback;
import async.ExecutionMode;
import async.ProgressListener;
import gamesetup.SetupRequest;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import pool.PoolState;
import setup.SetupData;
import text.markup.StringUtils;
import topic.KindKey;
import topic.SortKey;
import ui.widget.AnimatedContainer;
import java.util.Arrays;

public final class TaskCallback extends Callback implements loading.LoadListener {

    /**
     * Selects the branch: onSuccess and onFailure have cases 0 to 28 and send any other value to
     * default, while onProgress acts only for 4 and 20 and ignores every other value.
     */
    public final int kind;
    /**
     * Payload whose type depends on kind; in many kinds it is a Label that the callback hides when
     * the task ends, and in others an exception, a screen, a nested callback or a Pair.
     */
    public final Object first;
    /**
     * Second payload, again typed per kind, usually the object that receives the result (a proxy,
     * state, screen or enclosing callback).
     */
    public final Object second;

    /**
     * The legacy flag is accepted but neither stored nor read, so both constructors produce the
     * same object.
     */
    public TaskCallback(int kind, Object first, Object second, boolean legacy) {
        this.kind = kind;
        this.first = first;
        this.second = second;

    }

    /**
     * Parameter order is reversed here (second, first, kind); case 13 relies on it with new
     * TaskCallback(this, roomPack, 12), which makes this the second payload and roomPack the
     * first.
     */
    public TaskCallback(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;

    }

    @Override
    public void onProgress(float value) {
        int kind = this.kind;

        // Only kinds 4 and 20 report progress; every other kind returns without doing anything.
        if(kind != 4) {
            if(kind != 20) {
                return;
            }

            final ProgressListener[] listeners;

            // Kind 20: the listener array is taken while proxy.lock is held, and the update calls
            // run after the lock is released, so listeners are not called while holding it.
            var proxy = (PictProxy)second;

            synchronized (proxy.lock) {
                listeners = (ProgressListener[])proxy.listeners
                        .toArray(ProgressListener.class);
            }

            for(int i = 0; i < listeners.length; i++) {
                var listener = listeners[i];

                listener.update(value);
            }
        }
        else {
            // Format value.
            var sb = new StringBuilder();

            // The escaped loading prefix goes into the builder first, and the formatted number is
            // appended after it.
            MessageUtil.appendEscaped("loading[i18n]: loading", "... ", sb);

            var format = PercentFormat.PERCENT;
            String intText = format
                    .decorate(format.delegate, (int)(value * 10_000.0f), 100L);
            // The formatted number is passed to padLeft with width 6 and fill character '0' before
            // it is appended.
            String paddedText = StringUtils
                    .padLeft(intText, 6, '0');

            sb.append(paddedText);
            String text = sb.toString();

            // Get label.
            var label = (Label)first;
            // Set text.
            label.text = text;
        }
    }

    /**
     * Each case casts result to the type its task produces; a kind paired with the wrong payloads
     * fails with a ClassCastException here.
     */
    @Override
    public final void onSuccess(Object result) {
        int kind = this.kind;

        switch(kind) {
            case 0: {
                // Kind 0: the clans are sorted with MultiComparator(0) before being added, so
                // clanList receives them in that order rather than in arrival order.
                var clans = (ClanDetails[])result;
                Arrays.sort(clans, new MultiComparator(0));
                var holder = (PryData)second;
                // The placeholder is removed and the admin group is shown only when
                // AccessPolicy.canAccess allows the current session; otherwise it is set to
                // INVISIBLE_GONE.
                holder.layout.removeChild(holder.placeholder);
                var group = holder.adminGroup;
                var userManager = ((NetworkManager)((ComponentProvider)first).contextProvider).session;
                var visibility = AccessPolicy.canAccess(userManager, false)
                        ? Visibility.VISIBLE
                        : Visibility.INVISIBLE_GONE;

                group.setVisibility(visibility);

                var parent = holder.layout;
                var scroller = holder.scroller;
                // The scroller is added only when it is not already a child, so a second
                // completion does not attach it twice.
                if(!parent.contains(scroller)) {
                    parent.addChild(scroller, true);
                }

                // Clans are appended to whatever clanList already holds, with no check for
                // duplicates.
                for(int i = 0; i < clans.length; ++i) {
                    var clan = clans[i];
                    holder.clanList.add(clan);
                }
                return;
            }

            case 1: {
                // Kind 1: the Label held by the async callback is hidden first; when the result or
                // its cache is null, a fresh Rating.create() is used instead.
                var list = (SlotFactoryC)result;
                var asyncCallback = (AsyncCallback)second;
                ((Label)asyncCallback.owner).hide();
                var tag = list != null
                        ? list.cache
                        : null;
                var cachedRating = tag != null
                        ? tag
                        : Rating.create();

                var factory2 = (UsageTracker)((ComponentProvider)asyncCallback.context)
                        .executorProvider;
                var source = (RatingSource)factory2
                        .listener.delegate;
                var ratingTag = (SmallInt)asyncCallback.argument;
                var ratingLabel = source.labelOf(ratingTag);
                var ratingContext = (SlotFactoryB)first;

                // Without a context in first, a new SlotFactoryB is built from the rating tag and
                // user id, with an empty RatingTable backed by ObjectList(1, true).
                if(ratingContext == null) {
                    var dataObj = (UserId)asyncCallback.data;
                    var newList = new SlotFactoryB(ratingTag, dataObj);
                    var ratings = new RatingTable();
                    ratings.entries = new ObjectList(1, true);
                    newList.cache = ratings;
                    ratingContext = newList;
                }

                var componentKey = RankingListPanel.KEY;
                var rankingPanel = (RankingListPanel)icons.Icons.DEFAULT.get(componentKey);
                rankingPanel.presenter.updateRatingHistory(ratingContext, cachedRating, ratingLabel);

                var display = GameBase.display;

                // The panel is drawn at the display's centre using integer division, so an 801 by
                // 600 display gives x 400 and y 300.
                int x = display.width / 2;
                int y = display.height / 2;
                rankingPanel.drawTo(display, x, y);
                return;
            }

            case 2: {
                // Kind 2: the status text is set before the connection task is started, and that
                // task gets a dispatch callback built from this instance and 6.
                var taskHolder = (TaskHolder)result;
                var sim = (SimulatorWindow)second;
                var label = sim.statusLabel;
                label.setText("Connecting...");
                var connCallback = new task.DispatchCallback(this, 6);
                var someTask = new CallbackTask(17, taskHolder, connCallback, false);

                taskHolder.task.initialize(someTask);
                return;
            }

            case 3: {
                // Kind 3: this instance and the players travel inside the DispatchJob that
                // sendBatch receives, together with the entry list from the boot callback's
                // payload.
                var players = (Pair[])result;
                var playerCall = (BootCallback)second;

                var rankService = (RankService)((ResultCallback)playerCall.context).listener;

                var rankCallback = new DispatchJob(6, this, players, false);
                var sortKey = (EntryList)playerCall.payload;

                rankService.client.sendBatch(rankCallback, sortKey, false);
                return;
            }

            case 4: {
                // A map picked in the New Game browser (LoadTask 0, its pack's effects loaded): its
                // setup form (MainMenuView) opens over the browser; Create Game goes to the screen's
                // client (its starter, b).
                if (second instanceof app.tasks2.LoadTask) {
                    ((Label) first).hide();
                    app.tasks2.LoadTask pick = (app.tasks2.LoadTask) second;
                    packs.PackEntry picked = (packs.PackEntry) pick.second;
                    app.tasks2.MainMenuView view = new app.tasks2.MainMenuView(null, picked.file,
                            (game.assets.EffectManager) result, picked.pack.owner, (IntCode) pick.third);
                    // in a popup, as a template's setup shows (below); a started match closes it
                    var setupPopup = new PopupWidget();
                    view.billingClient = new com.android.billingclient.api.d(((app.tasks2.ClientHolder) pick.first).client, setupPopup, 5);
                    setupPopup.setContentView(GameBase.sized(view, 500, 400));
                    setupPopup.label = GameBase.translate("GameSetup[i18n]: Game Setup");
                    GameBase.display.placeCentered(setupPopup);
                    return;
                }
                // Second form of kind 4, used when second is a GameSetupAction: the panel is built
                // from the request's options and template rules, the setup data and the entry read
                // from the client's c_2; both forms show a centred 500 by 400 popup titled Game
                // Setup.
                var setupData = (SetupData)result;
                ((Label)first).hide();
                var setupAction = (GameSetupAction)second;
                var billing = ((ClientHolder)setupAction.clientHolder).client;
                var setupPopup = new PopupWidget();
                var request = (SetupRequest)setupAction.request;
                var options = request.options;
                var template = request.template;
                var rules = template.rules;
                var code = (IntCode)setupAction.code;
                var entry = (KeyedEntry)billing.c_2;
                var setupPanel = new GameSetupPanel(entry, options, setupData, rules, code);
                setupPanel.listener = new com.android.billingclient.api.d(billing, setupPopup, 5);
                setupPopup.setContentView(GameBase.sized(setupPanel, 500, 400));
                setupPopup.label = GameBase.translate("GameSetup[i18n]: Game Setup");
                GameBase.display.placeCentered(setupPopup);
                return;
            }

            case 5: {
                // Kind 5: a StatePlay over MainMenu(10) gets the init task posted, and only after
                // that is the ActionTask in second run.
                var taskPack = (TaskHolder)result;
                var statusLabel = (Label)first;
                statusLabel.hide();
                var menuModel = new MainMenu(10);
                var play = new StatePlay(menuModel, null, null);
                var initTask = new app.version.CallbackTask(taskPack, 17);

                play.postTask(initTask);
                var actionData = (app.tasks2.ActionTask)second;
                actionData.run();
                return;
            }

            case 6: {
                // Kind 6: the play sheet opens the bundle with a RoomTask of kind 26 that wraps a
                // RoomOpenCallback built around this instance.
                var bundle = (PlayKey)result;
                var opener = (RoomOpener)second;
                var playRoom = (RoomController)opener.host.controller;

                var childCallback = new RoomOpenCallback(this);
                var callbackWrapper = new RoomTask(playRoom, childCallback, 26);
                var playSheet = playRoom.playSheet;

                playSheet.open(callbackWrapper, bundle, false);
                return;
            }

            case 7: {
                var output = (Boolean)result;

                // A true result means the email is already registered; login is enabled again and an
                // error is shown instead of registering.
                if(output) {
                    var loginState = (RegisterAction)second;
                    var formController = loginState.screen;
                    LoginScreen.setLoginDisabled(formController, false);
                    var messageText = GameBase.translate(
                            "EmailAlreadyTakenETC[i18n]: The email address is already taken.");
                    AbstractFontRenderer.showErrorPopup(messageText, null);
                }
                else {
                    // The email is free, so the BackgroundJob in first is scheduled in STD mode;
                    // login stays disabled on this path.
                    var app = ConfigReport.getApp();
                    var mode = ExecutionMode.STD;
                    app.schedule((BackgroundJob)first, mode);
                }

                return;
            }

            case 8: {
                // Kinds 8 and 10 do the same thing and differ only in the CallbackTask kind (2 or
                // 3); on failure both forward the error to the ForwardCallback held in first.
                var parsed = (SortKey)result;
                var syncFetchTask = new CallbackTask(2, this, parsed, false);
                var localAccess = (FolderSync)second;
                localAccess.requestSync(syncFetchTask, false);
                return;
            }

            case 9: {
                // A true result calls this.onFailure(null), whose case 9 fails the context with
                // the exception in first, so both paths end in failure: the true path passes that
                // exception unchanged, while the false path removes the listener key from
                // sync.entries and wraps it as TopicNotFound.
                if(((Boolean)result)) {
                    this.onFailure(null);
                }
                else {
                    var setupCall = (ResultCallback)second;
                    var sync = (FolderSync)setupCall.payload;
                    var listener = (KindKey)setupCall
                            .listener;

                    sync.entries.remove(listener);

                    var ex = FatalError.wrap((Exception)first,
                            "TopicNotFound[i18n]: Topic not found.", null);
                    var packCallback = (task.DispatchCallback)setupCall.context;
                    packCallback.fail(ex);
                }

                return;
            }

            case 10: {
                var resultDef = (SortKey)result;
                var fetchTask = new CallbackTask(3, this, resultDef, false);
                var localDir = (FolderSync)second;
                localDir.requestSync(fetchTask, false);
                return;
            }

            case 11: {
                // Kind 11: the result and the canvas grid in first go straight to
                // ChessBoardController.initCells.
                var batch = (ViewStateHolder)result;
                var cachedObj = (Canvas[][])first;

                ChessBoardController.initCells(batch, cachedObj);

                return;
            }

            case 12: {
                // Kind 12 is created by kind 13, so second is that enclosing kind 13 callback, and
                // its first Label is the one hidden here; first holds the MatchRoom whose version
                // is checked.
                var session = (GameSession)result;
                var roomHolder = (TaskCallback)second;
                var roomView = (Label)roomHolder.first;
                roomView.hide();

                var outerRoom = (MatchRoom)first;
                var playData = outerRoom.match;

                AbstractFontRenderer.checkVersion(playData.state.version,
                        new com.android.billingclient.api.d(this, session, 26));
                return;
            }

            case 13: {
                // Kind 13: a null room or a null match falls through to the log and the not-found
                // popup below.
                var roomPack = (MatchRoom)result;
                var canvas = (Label)first;
                if(roomPack != null) {
                    var roomData = roomPack.match;
                    if(roomData != null) {
                        var phase = roomData.rules.phase();
                        var pick = phase.isStarted();
                        // A started phase hides the label and checks the version right away;
                        // otherwise a snapshot is fetched with a kind 12 callback, and the label
                        // stays visible until that callback hides it.
                        if(pick) {
                            canvas.hide();
                            // Check for unsupported version, before starting the game.
                            AbstractFontRenderer.checkVersion(roomPack.match.state.version, new MapDataSource(roomPack));
                        }
                        else {
                            var info = new TaskCallback(this, roomPack, 12);
                            roomPack.fetchSnapshot(info);
                        }

                        return;
                    }
                }

                canvas.hide();
                var msg =
                    "Error opening play (play-adapter or so was 'null'). Probably already removed.";
                Diagnostics.logTrace(msg);

                var warn = GameBase.translate(
                        "CannotFindTheGameDeletedETC[i18n]: Cannot find the game. It possibly was already deleted.");
                AbstractFontRenderer.showErrorPopup(warn, null);
                return;
            }

            case 14: {
                var gameData = (GameSession)result;
                // Kind 14 hides the label before any check, so it is hidden on both the success
                // and the error path.
                var label2 = (Label)first;
                // Hide processing.
                label2.hide();

                // Both gameData.match and parent.match must be non-null for the version check;
                // otherwise the not-found error is logged and shown.
                if(gameData != null && gameData.match != null) {
                    MatchRoom parent = gameData.parent;
                    var match = parent.match;
                    if(match != null) {
                        var vCallback = new com.android.billingclient.api.d(this, gameData, 27);

                        AbstractFontRenderer.checkVersion(match.state.version, vCallback);
                        return;
                    }
                }
                var info2 = "Error opening game (game-adapter or so was 'null'). " +
                "Probably already removed.";
                Diagnostics.logTrace(info2);

                var warnText2 = GameBase.translate(
                        "CannotFindTheGameDeletedETC[i18n]: Cannot find the game. It possibly was already deleted.");
                AbstractFontRenderer.showErrorPopup(warnText2, null);
                return;
            }

            case 15: {
                // Kind 15 hands the loaded clip to scheduleDelayedStart, and the failure branch
                // calls it with null, so boot timing is set in both outcomes.
                var newClip = (Clip)result;
                this.scheduleDelayedStart(newClip);
                return;
            }

            case 16: {
                // Kinds 16, 17 and 19 each set the loaded document on a StateEdit, reaching it
                // through a different chain of owner objects.
                var image = (MapValidatedBundle)result;
                var barComp = (Label)first;
                barComp.hide();
                var popupTask = (ResourceLoadTask)second;

                var clip = (StateEdit)popupTask.target;
                clip.setDocument(image);
                return;
            }

            case 17: {
                var tile = (MapValidatedBundle)result;
                var panelObj = (Label)first;
                panelObj.hide();
                var hCall = (DispatchCallback)second;

                var itemHolder = (I18nHandler)hCall.source;
                var owner = (I18nHandler)itemHolder.owner;
                var meta = (app.tasks2.ActionTask)owner.owner;
                var listView = (MenuActionHandler)meta.arg;

                var diag2 = (StateEdit)listView.owner.delegate;
                diag2.setDocument(tile);
                return;
            }

            case 18: {
                var resLock = (MapValidatedBundle)result;
                // Kind 18 sets the document and hides the owner's Label, then reports the
                // exception kept in first even though the load succeeded.
                var refHolder = (BackendHandle)second;
                var outerCallback = (I18nHandler)refHolder.handler;
                var refHook = (app.tasks2.ActionTask)outerCallback
                        .owner;
                var refControl = (MenuActionHandler)refHook
                        .arg;
                var itemAction = (StateEdit)refControl
                        .owner.delegate;
                itemAction.setDocument(resLock);

                var slot = (Label)refHolder
                        .owner;
                slot.hide();

                BackendHandle.report((Exception)first);
                return;
            }

            case 19: {
                var promise = (MapValidatedBundle)result;
                var labelObj = (Label)first;
                labelObj.hide();
                var viewAction = (StateEdit)
                ((MenuActionHandler)
                ((app.tasks2.ActionTask)
                ((I18nHandler)second)
                .owner).arg)
                .owner.delegate;
                viewAction.setDocument(promise);
                return;
            }

            case 20: {
                var value = (PictBase)result;

                try {
                    boolean required;

                    {
                        // Kind 20: the target is stored under the lock; with openCount 0 and
                        // retainTarget false it is cleared again, and required stays false.
                        var proxy = (PictProxy)second;

                        synchronized (proxy.lock) {
                            proxy.target = value;

                            int count = proxy.openCount;
                            if(count != 0) {
                                required = true;
                            }
                            else {
                                if(!proxy.retainTarget) {
                                    proxy.target = null;
                                }

                                required = false;
                            }
                        }
                    }

                    // Retaining happens outside the lock and only when the proxy is open and the
                    // value is non-null; an openCount of 2 with a non-null value gives one
                    // retainWith call.
                    if(required && value != null) {
                        var image2 = (SoundGroup)first;

                        value.retainWith(null, image2);
                    }

                    var owner2 = (PictProxy)second;
                    // Pending requests are completed after the store, and any exception thrown in
                    // this block sends them to failPending instead.
                    PictProxy.completePending(owner2);

                    return;
                }
                catch(Exception exc) {
                    var ref2 = (PictProxy)second;
                    PictProxy.failPending(ref2, exc);
                }
                return;
            }

            case 21: {
                var submissions = (EntryStore)result;
                // Kind 21: the old rows are removed before populating, so a repeated load replaces
                // the list instead of extending it.
                var callback2 = (task.DispatchCallback)second;
                final var mcp = (ManageSubmissionsPage)callback2
                        .target;
                mcp.content.removeAllChildren();
                ManageSubmissionsPage.populateRows(mcp,
                        (LocaleSession)first, submissions);

                return;
            }

            case 22: {
                // Kind 22: the loaded locale session is bound into the options screen reached
                // through the dispatch callback's source.
                var screen = (LocaleSession)result;
                ((Label)first).hide();
                var session = (DispatchCallback)second;
                var page = (OptionsScreen)session.source;
                page.binder.bindState(screen);
                return;
            }

            case 23: {
                // Kind 23: the label is always hidden, but the popup is built only when
                // GameRegistry.game is non-null; otherwise the result is dropped.
                var setting = (EventKey)result;
                var act = (Label)first;
                act.hide();
                var callback3 = new DispatchCallback(15, this, setting, false);

                if(GameRegistry.game != null) {
                    var title = GameBase.translate("TemplateSetup[i18n]: Template Setup");
                    var popup = new PopupWidget(title);
                    var size = StateMenu.MENU_SIZE;
                    var column = new ColumnLayout(16, size);
                    column.updatePercent();
                    // The four game types are added in a fixed order, and the new-game layout is
                    // built from them inside a scrolling column.
                    var gameTypeList = new RankingEntry();
                    gameTypeList.addType(LateJoinType.TYPE);
                    gameTypeList.addType(InfiniteType.TYPE);
                    gameTypeList.addType(KnockoutType.TYPE);
                    gameTypeList.addType(LeagueType.TYPE);
                    var commandHolder = new KeyedEntry(null);
                    commandHolder.entry = gameTypeList;
                    var action = new com.android.billingclient.api.d(4, popup, callback3, false);
                    GameBase.buildNewGameLayout(column, commandHolder, action, false);
                    var scrollPane = new TouchScroller(column);
                    popup.setContentView(GameBase.wrap(10, Integer.MAX_VALUE, 0, scrollPane));
                    var display2 = GameBase.display;
                    display2.placeCentered(popup);
                }
                return;
            }

            case 24: {
                // Kind 24: first is a Pair holding the ranking key and the play key, which are
                // combined with the match's game key into a URI.
                var code = (GameSession)result;
                var statusRow = (GameStatusRow)second;
                var game = statusRow.view;
                var eventHandler = game.listener;
                var parameterPair = (Pair)first;
                var rankingKey = (RankingKey)
                        parameterPair.first;
                var playKey = (PlayKey)parameterPair.second;
                var matching = code.match;
                var gameKey = matching.gameKey;

                var innerHandler = (DispatchCallback)
                        ((GameFormController)eventHandler.target)
                        .payload;

                // With no inner handler on the form controller nothing opens; otherwise the
                // matchmaking content is hidden before the link is opened.
                if(innerHandler != null) {
                    var handler = (MatchmakingPage)innerHandler.source;
                    handler.content.hide();
                    var uri = GameKey.toUri(rankingKey, playKey, gameKey);

                    var state = (ComponentProvider)innerHandler.target;
                    var playState = state.getPanel();

                    app.ui11.PageFactory.openGameLink(uri);
                }
                return;
            }

            case 25: {
                var processor = (GameController)result;
                var hiddenLabel = (Label)first;
                hiddenLabel.hide();
                // Kind 25: the label is marked idle and its controller listener is cleared after
                // hiding.
                hiddenLabel.idle = true;
                hiddenLabel.controller.listener = null;
                var wrapper3 = (ResourceLoadTask)second;
                var wrapperChild = (StatePlay)wrapper3.target;
                // reviewRequested is reset first and turned back on only when the turn owner
                // exists, is not init, and turns exceeds 1; turns 1 leaves it false and turns 2
                // sets it.
                wrapperChild.reviewRequested = false;

                var gameState = processor.tracker.currentWorld()
                        .state;
                var turnTracker = gameState.owner;
                var stateRef = (StatePlay)wrapper3.target;
                var isValid = turnTracker != null;
                if(isValid) {
                    var isStale = turnTracker.isInit();
                    if(!isStale) {
                        long delta = turnTracker.turns;
                        if(delta > 1L) {
                            stateRef.reviewRequested = true;
                        }
                    }
                }
                // a local game begins (one played on, with the review, began before): the
                // statistics count it (Games Created)
                if(!stateRef.reviewRequested && processor.isOffline()) {
                    ((app.client.UsageTracker) GameRegistry.context.executorProvider).addAmount(platformconfig.AchievementIds.localGamesBegun, 1L);
                }

                // The session is stored on the state before the transition is dispatched, so the
                // new state has its controller when it is entered.
                stateRef.session = processor;
                GameRegistry.dispatch(new TransitionState(stateRef));
                return;
            }

            case 26: {
                var locale = (UserId)result;
                // Kind 26: lastSync is updated whether or not the user matches, and the failure
                // branch updates it too.
                long now = DateTime.currentMillis();
                var timeCall = (LocaleSession)second;
                timeCall.lastSync = now;

                var net = timeCall.getView();
                var user = net.getUser();
                if(user != null) {
                    var language = net.getUser();
                    // The remaining steps run only when the view's current user equals the
                    // returned id.
                    if(language.equals(locale)) {
                        var session2 = (PendingUser)first;

                        session2.setLocale(locale);

                        long ts = DateTime.currentMillis();

                        // Check if exists, if not -- create new one.
                        if(session2.fallback == null) {
                            var resolveUserKey = session2.key;
                            var statId = resolveUserKey.stampKey();
                            var uid = resolveUserKey.locale();
                            var sessionId = resolveUserKey.name();
                            var now2 = DateTime.now();
                            session2.fallback = PendingSession.open(statId, uid, sessionId, now2);
                        }

                        PendingSession user2 = session2.fallback;

                        // freshAt is created only once; a null locale on the session node throws
                        // ArenaException before it can be set.
                        if(user2.freshAt == null) {
                            var now2 = DateTime.now();

                            var idx = user2.node.locale();
                            if(idx == null) {
                                String msg = "Default locale ('null') cannot be locked.";
                                throw new ArenaException(msg, 0);
                            }

                            user2.freshAt = now2;
                        }

                        // Update timestamp.
                        session2.fallback.freshAt.millis = ts;
                    }
                }

                return;
            }

            case 27: {
                // Kind 27: the pending session is created lazily from the key as in kind 26, then
                // tagged with the string result before the completion is signalled.
                var result2 = (String)result;
                var pendingUser = (PendingUser)first;

                var listener2 = pendingUser;
                if(listener2.fallback == null) {
                    var key = listener2.key;
                    var statId = key.stampKey();
                    var uid = key.locale();
                    var sessionId = key.name();
                    var now = DateTime.now();
                    listener2.fallback = PendingSession.open(statId, uid, sessionId, now);
                }

                PendingUser messageRef = pendingUser;
                PendingSession flag = messageRef.fallback;
                flag.tag = result2;

                var self = (app.async.Completion)second;
                self.done();

                return;
            }

            case 28: {
                var entry = (EntryKind)result;

                var richEntry = (PoolState)second;
                // Kind 28: pendingPair is replaced only for an ObjectKind result; any other kind
                // passes on the existing pair, which may be null.
                if(entry instanceof ObjectKind) {
                    var obj = (ObjectKind)entry;

                    var root = obj.target;

                    var handler = obj.handler;
                    var pending = new Pair(root, handler);
                    richEntry.pendingPair = pending;
                }

                var pair = richEntry.pendingPair;
                var arg = (task.DispatchCallback)first;
                arg.succeed(pair);
                return;
            }

            default: {
                // Default branch: the loaded quest collection becomes the saga state's host before
                // that state is dispatched.
                var gameState2 = (QuestCollection)result;
                var panel = (Label)first;
                panel.hide();
                panel.idle = true;
                panel.controller.listener = null;

                var nextState = (StateSaga)((ResourceLoadTask)second).target;
                nextState.host = gameState2;
                GameRegistry.dispatch(nextState);
                return;
            }
        }
    }

    /**
     * Most failure branches hide the kind's Label and show a popup for the error; the branches
     * below note where they differ.
     */
    @Override
    public final void onFailure(Exception err) {
        var kind = this.kind;
        var second = this.second;
        var first = this.first;

        switch(kind) {
            case 0: {
                ((PryData)second).progressPopup.dismiss();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 1: {
                ((Label)((AsyncCallback)second).owner).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 2: {
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 3: {
                Diagnostics.logTraceException("Error querying echelon/ranking users.", err);

                ResultCallback query;

                {
                    var onDownload = (BootCallback)second;
                    // Kind 3: the error is logged, then passed to the callback two levels up,
                    // found through the boot callback's context.
                    var load = (ResultCallback)onDownload
                            .context;
                    query = load;
                }

                ((Callback)query.context).fail(err);
                return;
            }

            case 4: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 5: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 6: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 7: {
                var registerAction = (RegisterAction)second;
                var registerContext = registerAction.screen;
                // Login is enabled again after the check fails, as it is when the email is taken.
                LoginScreen.setLoginDisabled(registerContext, false);

                Diagnostics.logTraceException("Error checking if email exists.", err);
                var msg2 =
                    "ErrorCheckingIfEmailExistsErrXETC[i18n]: Error checking if email exists: \"{0}\".";

                // The message is wrapped together with the original error before being shown on
                // the login screen.
                var error = FatalError.wrap(err, msg2, err);

                LoginScreen.showError(err, error);
                return;
            }

            case 8: {
                ((ForwardCallback)first).fail(err);
                return;
            }

            case 9: {
                var resultCallback = (ResultCallback)second;
                var ownerInfo = (task.DispatchCallback)resultCallback.context;

                // Kind 9 fails the context with the exception held in first and ignores err; this
                // is what the true result on the success path leads to.
                ownerInfo.fail((Exception)first);
                return;
            }

            case 10: {
                ((ForwardCallback)first).fail(err);
                return;
            }

            case 11: {
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 12: {
                // Kind 12 hides the Label that belongs to the enclosing kind 13 callback, as the
                // success path does.
                var outer = (TaskCallback)second;
                var outerLabel = (Label)outer.first;

                outerLabel.hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 13: {
                ((Label)first).hide();
                Diagnostics.logTraceException("Error opening play.", err);
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 14: {
                var progressLabel = (Label)first;
                progressLabel.hide();
                Diagnostics.logTraceException("Error opening game.", err);
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 15: {
                Diagnostics.logSevere("Error loading boot clip.", err);
                // Passing null still places the view and sets startTime, with no extra delay.
                this.scheduleDelayedStart(null);
                return;
            }

            case 16: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 17: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 18: {
                var handle = (BackendHandle)second;
                ((Label)handle.owner).hide();
                var exc = (Exception)first;
                // The exception in first is preferred; err is reported only when first is null.
                if(exc == null) {
                    exc = err;
                }

                BackendHandle.report(exc);
                return;
            }

            case 19: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 20: {
                // Kind 20 fails the proxy's pending requests without touching its target.
                PictProxy.failPending((PictProxy)second, err);
                return;
            }

            case 21: {
                ((ManageSubmissionsPage)((task.DispatchCallback)second).target).toolbar.hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 22: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 23: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 24: {
                Diagnostics.logSevere("Error obtaining game data.", err);
                var matchState = (GameStatusRow)second;

                // Kind 24: the connected and preparing texts are hidden, the error text is shown,
                // and an ActionTask of kind 11 built around this instance becomes the app's state.
                var vis = Visibility.INVISIBLE_GONE;
                matchState.view.connectedText.setVisibility(vis);
                var content = matchState.view;
                content.preparingText.setVisibility(vis);
                content.advanceText.setText(GameBase.translate(
                        "ErrorConnectingToTheGameETC[i18n]: Error connecting to the game."));
                var vis2 = Visibility.VISIBLE;
                content.advanceText.setVisibility(vis2);

                var retryTask = new ActionTask(this, 11, (byte)0);
                ConfigReport.getApp()
                        .setState(retryTask);
                return;
            }

            case 25: {
                ((Label)first).hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }

            case 26: {
                Diagnostics.logSevere("Error retrieving lock.", err);
                long now = DateTime.currentMillis();
                ((LocaleSession)second).lastSync = now;
                return;
            }

            case 27: {
                ((app.async.Completion)second).fail(err);
                return;
            }

            case 28: {
                ((task.DispatchCallback)first).fail(err);
                return;
            }

            default: {
                var progressLabel = (Label)first;
                progressLabel.hide();
                AbstractFontRenderer.showThrowablePopup(err, null);
                return;
            }
        }
    }

    /**
     * Places a centred animated view of the clip (null included) into the AlignedWidget in first
     * and sets the StateBoot's startTime; a pict clip adds 1500, so a currentTime of 10000 gives
     * 11500, while a null clip or a non-pict clip gives 10000.
     */
    public void scheduleDelayedStart(Clip clip) {
        var avatar = new ContentView(clip);
        var align = GameBase.centerMiddle(new AnimatedContainer(avatar));

        ((AlignedWidget) first).setSingleChild(align);

        long additionalSleep = (clip != null && clip.film.isPict())
                ? 1500
                : 0;

        long timestamp = ConfigReport.getApp().currentTime() + additionalSleep;

        ((StateBoot)second)
                .startTime = timestamp;

    }

}
