/*
 * Routes the outcome of many unrelated asynchronous requests through one Callback. The final kind
 * field picks a branch in onResult and the matching case in onError, and each branch casts owner
 * to the object it updates, so pairing a kind with the wrong owner type fails with
 * ClassCastException. Most branches update screens, labels or caches directly. Several chain a
 * follow-up request by passing this instance into a new callback, such as kind 3 into a
 * PaymentHolder with 5 or kind 9 into a FailureCallback with 10. Error kinds 4, 11 and 12 and
 * success kinds 4 and 12 take the owner's pending completion list under its lock, clear it and
 * stamp a time, then complete or fail each entry once the lock is released.
 */
package app.callback4;

import app.flags.AccessPolicy;
import app.account.Account;
import app.account.MatchRecord;
import app.account.Team;
import app.account.TeamRequest;
import app.account.UserId;
import app.profile2.ClanScreen;
import app.accounts.JoinRequestsView;
import app.profile2.ListedUsersDialog;
import app.profile2.LoginScreen;
import app.profile2.ProfileBinder;
import app.profile2.ProjectModel;
import app.ui11.RelationCallback;
import app.profile2.TaskCallback;
import app.profile2.UserEventAdapter;
import app.profile2.ViewCallback;
import app.profile2.ViewFactory;
import app.achievements.AchievementData;
import app.achievements.ProgressItem;
import app.achievements.Tribute;
import app.action.CallbackTask;
import app.callbacks.SettingsPanel;
import app.callbacks.StateUpdater;
import app.anim.Transition;
import app.async.Callback;
import app.async.Dispatcher;
import app.async.Dispatchers;
import app.events2.Listener;
import app.avatar.AvatarAssembly;
import app.boot.LoadCallback;
import app.boot.StatePlay;
import app.ui3.ButtonColor;
import app.wall.CacheEntry;
import app.calendar.TaskHolder;
import game.mission.MissionHolder;
import app.client.ClientTask;
import app.client.MapStore;
import app.collect.IndexedArray;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.platform.Platform;
import app.editor5.AssemblyContent;
import app.editor5.ContentHolder;
import app.daemon.ComponentProvider;
import app.ui8.TypedLabel;
import app.ui8.PushButton;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.dashboard.EmptyPage;
import app.dashboard.MetricsPage;
import app.crash.Diagnostics;
import app.dialogs.DialogCallback;
import app.editor.Channel;
import app.editor.EditorAction;
import app.editor.OwnerInfo;
import app.effects.Box;
import ai.TerrainSettings;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.ui12.ActionCallback;
import app.ui12.ButtonVisibilityListener;
import app.ui12.CampaignScreen;
import app.ui12.GameEntryHolder;
import app.ui12.GameTaskView;
import app.ui12.LiveFlashUpdater;
import app.ui12.ScoreScreen;
import app.ui12.ScreenHolder;
import app.ui12.TaskScreen;
import app.ui12.ViewType;
import app.locale.Country;
import app.geometry.Insets;
import icons.IconLinkResolver;
import icons.Icons;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Pair;
import app.advice.TextLabelRenderer;
import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;
import app.advice.StyleSpec;
import app.lair.LairLinkHandler;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ClampedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.WidgetGroup;
import app.i18n.LoadTask;
import text.markup.MarkupFormatter;
import app.mark.MarkOperation;
import app.math.MathUtil;
import app.editor6.MenuCommandHandler;
import app.model.TaggedValue;
import app.network.NetworkManager;
import app.layout2.Orientation;
import app.modpack.PackLocator;
import app.ui11.AccountMatchesPage;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import handler.ScreenKey;
import app.ui11.PageFactory;
import app.ui11.RelationsToOtherAccountsPage;
import app.ui11.SelectionListener;
import app.ui.MainPanel;
import app.payment.PaymentHolder;
import security.keys.Permissions;
import security.keys.Rank;
import app.codec5.Game;
import app.codec5.Play;
import app.codec5.PlayKey;
import app.codec5.ReplayKey;
import player.resources.PlayerResources;
import app.editor.AbstractFontRenderer;
import app.ui.social.ProfileAction;
import app.profile2.ProfileScreen;
import app.ranges.LowerBound;
import app.awards.AwardScreenHolder;
import app.awards.AwardVisibilityLayout;
import app.awards.AwardsListScreen;
import app.awards.AwardsScreen;
import app.awards.GameListScreen;
import app.awards.GameTask;
import app.awards.PanelScreen;
import app.awards.ScreenController;
import app.awards.StatusListener;
import app.cache.locale.FailureCallback;
import app.state.GameRegistry;
import app.report.ScoreTracker;
import app.relations.RelationData;
import app.relations.RelationResult;
import app.avatar2.AsyncCallback;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import text.markup2.TextRope;
import app.save.SaveSlot;
import app.save.SaveSlotRef;
import app.save.WorldEntry;
import app.system.Session;
import app.system.Snapshot;
import chat.UserManager;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.storage.SaveTarget;
import app.style.LabelStyle;
import app.mail.SyncManager;
import app.callback.ActionTask;
import app.protocol.ProtoBinding;
import app.gui.column.Strings;
import app.time.DateTime;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import app.asset.Signature2;
import app.asset.ValueHolder;
import ui.widget.SingleChildGroup;
import app.views.Endpoint;
import app.task.FailureHandler;
import app.task.ViewBinder;
import widget.Element;
import widget.Widget;
import app.gameui.CircleIndicator;
import app.gameui.GameSettingsMenu;
import app.gameui.Label;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Also declared a LongCallback; within this class only onResult and onError are overridden, and
 * both are driven entirely by kind.
 */
public final class ResultCallback extends Callback implements app.wall.LongCallback {
    /**
     * Branch selector shared by onResult and onError: 0 to 23 have explicit cases, and any other
     * value goes to the default branch, which checks the server version.
     */
    public final int kind;
    /**
     * Target of the branch, cast by each case to its own type; for kinds 4, 11 and 12 its lock
     * field guards the pending completion list.
     */
    public final Object owner;

    /**
     * Both fields are final, so an instance stays bound to one owner and one branch for its whole
     * life.
     */
    public ResultCallback(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Error path for kind 11: while holding the session lock it detaches the pending list, stamps
     * lastUpdate and sets ready; it then fails every queued Completion with the same exception.
     */
    private final void failPendingCallbacks(Exception exception) {
        ObjectList pendingTask;
        synchronized (((GameSession) owner).lock) {
            GameSession session = (GameSession) owner;
            pendingTask = session.pendingTask;
            // Clearing the field under the lock means a second drain finds null and fails none of
            // the detached entries again.
            session.pendingTask = null;
            session.lastUpdate = DateTime.currentMillis();
            ((GameSession) owner).ready = true;
        }
        // Null means nothing was waiting; the loop runs after the synchronized block ends, so
        // Completion handlers run without the session lock held.
        if (pendingTask != null) {
            for (int i = 0; i < pendingTask.size; i++) {
                ((app.async.Completion) pendingTask.get(i)).fail(exception);
            }
        }
    }

    /**
     * Kind 12 error path, the MatchRoom twin of failPendingCallbacks: same detach, stamp and fail
     * order, but it records lastSync and sets slowNetwork to true, which applyServerInfo sets back
     * to false on success.
     */
    private final void failQueuedCallbacks(Exception exception) {
        ObjectList pendingTask;
        synchronized (((MatchRoom) owner).lock) {
            MatchRoom room = (MatchRoom) owner;
            pendingTask = room.pendingTask;
            room.pendingTask = null;
            room.lastSync = DateTime.currentMillis();
            ((MatchRoom) owner).slowNetwork = true;
        }
        if (pendingTask != null) {
            for (int i = 0; i < pendingTask.size; i++) {
                ((app.async.Completion) pendingTask.get(i)).fail(exception);
            }
        }
    }

    /**
     * Runs on the main thread for a kind 8 result. Copies the SaveSlot[] into an ObjectList,
     * installs it as the TaskScreen's listeners and clears the view. If the screen is still
     * running, it rebuilds the view as a sorted vertical list with at most startTime rows visible
     * and a "more..." row for the rest.
     */
    private final void showSavedGames(Object object) {
        SaveSlot[] array = (SaveSlot[]) object;
        // The result must be a non-null SaveSlot[]; a null result throws NullPointerException at
        // length.
        int length = array.length;
        ObjectList objectList = new ObjectList(length, true);
        for (int j = 0; j < array.length; j++) {
            objectList.add(array[j]);
        }

        TaskScreen taskScreen = (TaskScreen) ((ActionTask) owner).payload;
        // releaseTasks and the swap of listeners happen in one block synchronized on the screen,
        // so other code that locks the same screen sees both changes together.
        synchronized (taskScreen) {
            taskScreen.releaseTasks();
            taskScreen.listeners = objectList;
        }
        ((TaskScreen) ((ActionTask) owner).payload).view.removeAllChildren();
        TaskScreen taskScreen2 = (TaskScreen) ((ActionTask) owner).payload;
        if (taskScreen2.running) {
            LinearLayout verticalBox = GameBase.verticalBox(64);
            ((TaskScreen) ((ActionTask) owner).payload).view.addChild(verticalBox, true);
            TaskScreen taskScreen3 = (TaskScreen) ((ActionTask) owner).payload;
            int size = objectList.size;
            // With no slots the box holds only the message; there is no sort, no row and no "more"
            // row.
            if (size == 0) {
                verticalBox.addChild(GameBase.messageBox(GameBase.translate("NoSavedGamesETC[i18n]: No saved games.")), false);
                return;
            }

            // Arrays.sort on an Object[] uses natural ordering, so SaveSlot must be Comparable;
            // only the first size cells of the backing array are sorted.
            Arrays.sort(objectList.items, 0, size);
            AlignedWidget alignedWidget;
            // startTime acts as the page size here. For example, with startTime 10 and 14 slots a
            // "more" row is built and rows 10 to 13 start hidden; with 10 or fewer slots
            // alignedWidget stays null.
            if (objectList.size > taskScreen3.startTime) {
                alignedWidget = GameBase.alignedBox();
                Object target = PushButton.DEFAULT_TARGET;
                String moreMarker = Strings.withSuffix("more[i18n]: more", "...", new StringBuilder());
                PushButton pushButton = new PushButton(moreMarker);
                // The listener holds the list box and the "more" row it belongs to; showCampaigns
                // passes 1 here where this passes 0.
                pushButton.listener = new ButtonVisibilityListener(verticalBox, alignedWidget, 0);
                AlignedWidget buttonRow = GameBase.leftMiddle(GameBase.withMargin(24, pushButton));
                PaddedWidget paddedButton = new PaddedWidget(buttonRow, 0, 40);
                // The button is wrapped in a CircleIndicator and a 1,1,2,2 padding inside
                // alignedWidget; that single widget is later handed to every row's
                // TerrainSettings.
                alignedWidget.setSingleChild(GameBase.withPadding(new CircleIndicator(536870912, 3, 3, paddedButton), 1, 1, 2, 2));
            } else {
                alignedWidget = null;
            }

            // Builds one row per slot in sorted order: icon box, a column with the translated
            // world name above its key, the local timestamp, then a kill button and a play button.
            for (int i = 0; i < objectList.size; i++) {
                SaveSlot saveSlot = (SaveSlot) objectList.get(i);
                ComponentProvider componentProvider = taskScreen3.session;
                ComponentFactory componentFactory = ScoreScreen.CREATOR;
                // A fresh ScoreScreen is taken from Icons.DEFAULT for every slot and wrapped in a
                // ScreenHolder, and the holder is what joins the list; the screen's scrollState
                // points back at that holder through a GameTask of kind 9.
                ScoreScreen scoreScreen = (ScoreScreen) Icons.DEFAULT.getIcon(componentFactory);
                ScreenHolder screenHolder = new ScreenHolder(scoreScreen);
                scoreScreen.scrollState = new GameTask(screenHolder, 9);
                scoreScreen.gameSession = componentProvider;
                WorldEntry worldEntry = saveSlot.entry;
                LinearLayout horizontalBox = GameBase.horizontalBox(8);
                scoreScreen.contentView.setSingleChild(GameBase.withPadding(horizontalBox, 4, 4, 8, 8));
                Box box = scoreScreen.model.box;
                horizontalBox.addChild(GameBase.boxed(GameBase.withPadding(new ContentView(box), -4, 4, 0, 0)), false);
                ((IconLinkResolver) scoreScreen.delegate).getClass();
                DefaultLabelFactory defaultLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String gameName = GameBase.translate(worldEntry.getName());
                TextLabel titleLabel = new TextLabel(defaultLabelFactory, gameName);
                // The title is clamped to its own item count before the spacer and key are stacked
                // under it.
                ClampedWidget titleRow = GameBase.clampedRow(titleLabel.getItemCount(), titleLabel);
                FixedSizeView vertSpacer1 = GameBase.verticalSpacer(12);
                DefaultLabelFactory factory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String saveKey = worldEntry.getKey();
                Widget[] keyParts = {titleRow, vertSpacer1, new TextLabel(factory, saveKey)};
                GameSettingsMenu keyColumn = new GameSettingsMenu("-..", keyParts, 0);
                FixedSizeView horSpacer1 = GameBase.horizontalSpacer(3);
                DefaultLabelFactory factory2 = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String timeString = worldEntry.getTimestamp().formatLocal("{MMM} {D}, {YYYY}, {hh}:{mm}");
                Widget[] timestampParts = {keyColumn, horSpacer1, GameBase.tinted(-2130706433, new TextLabel(factory2, timeString))};
                horizontalBox.addChild(GameBase.fillXMiddle(new GameSettingsMenu("...", timestampParts, 1)), true);
                horizontalBox.addChild(GameBase.verticalSpacer(12), false);
                ButtonColor killColor = ButtonColor.KILL;
                SettingsPanel killButton = new SettingsPanel(killColor);
                // The kill button gets a GameTask bound to this slot; the play button gets a
                // TaskHolder with the slot, its world entry and 12.
                killButton.callback = new GameTask(scoreScreen, saveSlot);
                horizontalBox.addChild(GameBase.rightMiddle(killButton), false);
                ButtonColor playColor = ButtonColor.PLAY;
                SettingsPanel playButton = new SettingsPanel(playColor);
                playButton.callback = new TaskHolder(scoreScreen, saveSlot, worldEntry, 12);
                horizontalBox.addChild(GameBase.rightMiddle(playButton), false);
                // Each row's TerrainSettings receives the screen, its slot, the whole sorted list,
                // the list box, its own holder and the shared "more" row (null when there is
                // none), so every row refers to the same paging state.
                screenHolder.dataSource = new TerrainSettings(taskScreen3, saveSlot, objectList, verticalBox, screenHolder, alignedWidget);
                // Indices from startTime onward are hidden with INVISIBLE_GONE, using the same
                // threshold that decided whether a "more" row exists.
                if (i >= taskScreen3.startTime) {
                    screenHolder.setVisibility(Visibility.INVISIBLE_GONE);
                }
                // Rows are attached only while the list box has focus; otherwise they are built
                // and wired but never added to the box.
                if (verticalBox.hasFocus()) {
                    verticalBox.addChild(screenHolder, false);
                }
            }

            // Added after the loop so the "more" row sits below every slot row.
            if (alignedWidget != null) {
                verticalBox.addChild(alignedWidget, false);
            }
            return;
        }
        // A screen that stopped running while the load was in flight gets its tasks released again
        // and keeps the cleared view.
        taskScreen2.releaseTasks();
    }

    /**
     * Main-thread counterpart of showSavedGames for kind 10. It runs the same steps over
     * SaveSlotRef entries on a GameTaskView, using limit as the page size and a "display more..."
     * row, and its CampaignScreen rows show campaign progress in place of a save key.
     */
    private final void showCampaigns(Object object) {
        SaveSlotRef[] array = (SaveSlotRef[]) object;
        int length = array.length;
        ObjectList objectList = new ObjectList(length, true);
        for (int j = 0; j < array.length; j++) {
            objectList.add(array[j]);
        }

        GameTaskView gameTaskView = (GameTaskView) ((ActionTask) owner).payload;
        synchronized (gameTaskView) {
            gameTaskView.releaseTasks();
            gameTaskView.listeners = objectList;
        }
        ((GameTaskView) ((ActionTask) owner).payload).view.removeAllChildren();
        GameTaskView gameTaskView2 = (GameTaskView) ((ActionTask) owner).payload;
        if (gameTaskView2.running) {
            LinearLayout verticalBox = GameBase.verticalBox(64);
            ((GameTaskView) ((ActionTask) owner).payload).view.addChild(verticalBox, true);
            GameTaskView gameTaskView3 = (GameTaskView) ((ActionTask) owner).payload;
            int size = objectList.size;
            // An empty campaign list shows only the translated message and returns.
            if (size == 0) {
                verticalBox.addChild(GameBase.messageBox(GameBase.translate("NoCampaignsETC[i18n]: No campaigns.")), false);
                return;
            }

            // SaveSlotRef must be Comparable for this natural-order sort over the first size
            // cells.
            Arrays.sort(objectList.items, 0, size);
            AlignedWidget alignedWidget;
            // Paging threshold is the view's limit; at or below it no "more" widget is made.
            if (objectList.size > gameTaskView3.limit) {
                alignedWidget = GameBase.alignedBox();
                Object target = PushButton.DEFAULT_TARGET;
                String moreMarker = Strings.withSuffix("displayMore[i18n]: display more", "...", new StringBuilder());
                PushButton pushButton = new PushButton(moreMarker);
                pushButton.listener = new ButtonVisibilityListener(verticalBox, alignedWidget, 1);
                AlignedWidget buttonRow = GameBase.leftMiddle(GameBase.withMargin(44, pushButton));
                PaddedWidget paddedButton = new PaddedWidget(buttonRow, 0, 24);
                alignedWidget.setSingleChild(GameBase.withPadding(new CircleIndicator(536870912, 3, 3, paddedButton), 1, 1, 2, 2));
            } else {
                alignedWidget = null;
            }

            // Each entry gets its own CampaignScreen and GameEntryHolder; the holder, not the
            // screen, is what joins the list.
            for (int j = 0; j < objectList.size; j++) {
                SaveSlotRef slotRef = (SaveSlotRef) objectList.get(j);
                ComponentProvider componentProvider = gameTaskView3.context;
                ViewType viewType = CampaignScreen.SCREEN_STYLE;
                CampaignScreen campaignScreen = (CampaignScreen) Icons.DEFAULT.getIcon(viewType);
                GameEntryHolder gameEntryHolder = new GameEntryHolder(campaignScreen);
                // A kind 14 ActionCallback points the screen back at its holder, the role the kind
                // 9 GameTask plays for saved games.
                campaignScreen.campaign = new ActionCallback(gameEntryHolder, 14);
                campaignScreen.presenter = componentProvider;
                MissionHolder missionHolder = slotRef.entry;
                LinearLayout horizontalBox = GameBase.horizontalBox(8);
                campaignScreen.view.setSingleChild(GameBase.withPadding(horizontalBox, 4, 4, 8, 8));
                // Unlike the saved-game rows, the icon box comes from the presenter that was just
                // set on the screen.
                Box box = campaignScreen.presenter.target;
                horizontalBox.addChild(GameBase.boxed(GameBase.withPadding(new ContentView(box), -4, 4, 0, 0)), false);
                ((IconLinkResolver) campaignScreen.delegate).getClass();
                DefaultLabelFactory defaultLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String campaignName = GameBase.translate(missionHolder.owner);
                TextLabel textLabel = new TextLabel(defaultLabelFactory, campaignName);
                ClampedWidget nameRow = GameBase.clampedRow(textLabel.getItemCount(), textLabel);
                FixedSizeView vertSpacer1 = GameBase.verticalSpacer(12);
                DefaultLabelFactory factory1 = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                // Integer percentage: level 3 of rank 8 gives 300 / 8 = 37, shown as "37%". rank
                // must be nonzero, because integer division by zero throws ArithmeticException.
                String progressPercent = missionHolder.level * 100 / missionHolder.rank + "%";
                Widget[] infoParts = {nameRow, vertSpacer1, new TextLabel(factory1, progressPercent)};
                GameSettingsMenu infoColumn = new GameSettingsMenu("-..", infoParts, 0);
                FixedSizeView horSpacer1 = GameBase.horizontalSpacer(3);
                DefaultLabelFactory factory2 = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String timeString = missionHolder.maxTime.formatLocal("{MMM} {D}, {YYYY}, {hh}:{mm}");
                Widget[] rowParts = {infoColumn, horSpacer1, GameBase.tinted(-2130706433, new TextLabel(factory2, timeString))};
                horizontalBox.addChild(GameBase.fillXMiddle(new GameSettingsMenu("...", rowParts, 1)), true);
                horizontalBox.addChild(GameBase.verticalSpacer(12), false);
                ButtonColor killColor = ButtonColor.KILL;
                SettingsPanel killButton = new SettingsPanel(killColor);
                // Kill uses an ActionCallback bound to the slot ref; play uses a TaskHolder with
                // the slot ref, the mission holder and 15.
                killButton.callback = new ActionCallback(campaignScreen, slotRef);
                horizontalBox.addChild(GameBase.rightMiddle(killButton), false);
                ButtonColor playColor = ButtonColor.PLAY;
                SettingsPanel playButton = new SettingsPanel(playColor);
                playButton.callback = new TaskHolder(campaignScreen, slotRef, missionHolder, 15);
                horizontalBox.addChild(GameBase.rightMiddle(playButton), false);
                // Same shared paging state as the saved-game rows, stored here as entryModel.
                gameEntryHolder.entryModel = new TerrainSettings(gameTaskView3, slotRef, objectList, verticalBox, gameEntryHolder, alignedWidget);
                // Entries from the limit onward start hidden until "display more" is used.
                if (j >= gameTaskView3.limit) {
                    gameEntryHolder.setVisibility(Visibility.INVISIBLE_GONE);
                }
                // As in showSavedGames, entries are attached only while the list box has focus.
                if (verticalBox.hasFocus()) {
                    verticalBox.addChild(gameEntryHolder, false);
                }
            }

            if (alignedWidget != null) {
                verticalBox.addChild(alignedWidget, false);
            }
            return;
        }
        // Releases tasks when the view is no longer running, leaving it empty.
        gameTaskView2.releaseTasks();
    }

    /**
     * Success path for kind 12. A non-null Play becomes the room's match; a null one marks the
     * room started. It then enrols the current user for the match's play key and finally completes
     * the queued completions, clearing slowNetwork.
     */
    private final void applyServerInfo(Object value) {
        Play play = (Play) value;
        if (play != null) {
            ((MatchRoom) owner).match = play;
        } else {
            ((MatchRoom) owner).started = true;
        }

        MatchRoom room = (MatchRoom) owner;
        RoomController roomController = room.host;
        Dispatcher dispatcher = Dispatchers.DEFAULT;
        // Both branches read room.match here, so after a null result the key comes from the match
        // stored earlier.
        PlayKey playKey = room.match.playKey;
        UserId accountId = roomController.getUser();
        // resetIfChanged runs before playEnrol is read, so the request uses the binding as it
        // stands after any reset.
        roomController.resetIfChanged();
        ProtoBinding playEnrol = roomController.playEnrol;
        // The reply goes to a LoadCallback of kind 4 on the default dispatcher, built from the
        // same user and play key as the ReplayKey sent with the request.
        LoadCallback loadCallback = new LoadCallback(roomController, accountId, playKey, dispatcher, 4);
        ReplayKey replayKey = new ReplayKey(playKey, accountId);
        playEnrol.sendRequest(loadCallback, replayKey, false);

        ObjectList pendingTask;
        // Drained only after the enrol request has been sent, under the room lock; slowNetwork
        // becomes false here, the opposite of failQueuedCallbacks.
        synchronized (((MatchRoom) owner).lock) {
            MatchRoom lockedRoom = (MatchRoom) owner;
            pendingTask = lockedRoom.pendingTask;
            lockedRoom.pendingTask = null;
            lockedRoom.lastSync = DateTime.currentMillis();
            ((MatchRoom) owner).slowNetwork = false;
        }
        if (pendingTask != null) {
            // Each queued Completion is completed without a value, after the room lock is
            // released.
            for (int i = 0; i < pendingTask.size; i++) {
                ((app.async.Completion) pendingTask.get(i)).complete();
            }
        }
    }

    /**
     * Error side of each kind: most branches log, hide a label or show a popup, a few put the
     * screen back into a usable state, and kinds 11 and 12 hand off to the drain helpers.
     */
    @Override
    public final void onError(Exception exception) {
        switch (kind) {
            // Kind 0 retry timing: a failure sets the next refresh 5000 ms ahead, against 1000 ms
            // after a success, so a failing view is refreshed five times less often.
            case 0:
                ((MailView) ((CallbackHandler) this.owner).target).nextRefreshTime = DateTime.currentMillis() + 5000L;
                return;
            case 1: {
                ((Label) ((PaymentHolder) this.owner).owner).hide();
                AbstractFontRenderer.showThrowablePopup(exception, null);
                return;
            }
            case 2: {
                AbstractFontRenderer.showThrowablePopup(exception, null);
                return;
            }
            // Resets the results panel to the page's naField, the same state a null result
            // produces in onResult.
            case 3: {
                RelationsToOtherAccountsPage page = (RelationsToOtherAccountsPage) this.owner;
                LinearLayout resultsPanel = page.resultsPanel;
                resultsPanel.removeAllChildren();
                resultsPanel.addChild(page.naField, true);
                AbstractFontRenderer.showThrowablePopup(exception, null);
                return;
            }
            // Same detach-and-fail order as failPendingCallbacks, on the CacheEntry's lock; pinned
            // becomes true here and false on success.
            case 4: {
                ObjectList pending;
                synchronized (((CacheEntry) this.owner).lock) {
                    CacheEntry entry = (CacheEntry) this.owner;
                    pending = entry.pending;
                    entry.pending = null;
                    entry.lastUsed = DateTime.currentMillis();
                    ((CacheEntry) this.owner).pinned = true;
                }
                if (pending != null) {
                    for (int i = 0; i < pending.size; i++) {
                        ((app.async.Completion) pending.get(i)).fail(exception);
                    }
                }
                return;
            }
            // Ends the loading state and calls showAwards with two nulls, so the list is redrawn
            // from no data instead of staying in loading.
            case 5: {
                Diagnostics.logTraceException("Error loading award tributes.", exception);
                ViewBinder binder = (ViewBinder) this.owner;
                ((AwardsListScreen) binder.target).setLoading(false);
                ((AwardsListScreen) binder.target).showAwards(null, null);
                return;
            }
            // Puts an error panel into the status bar and re-enables the menu and icon button
            // exactly as a success does, so the controls come back either way.
            case 6: {
                Diagnostics.logSevere("Error loading rankings.", exception);
                GameListScreen screen = (GameListScreen) this.owner;
                screen.statusBar.removeAllChildren();
                screen.statusBar.addChild(new MainPanel("[ERROR 418]"), true);
                Widget menu = screen.menu;
                ButtonState enabled = ButtonState.ENABLED;
                menu.onStateChanged(enabled);
                screen.iconButton.onStateChanged(enabled);
                return;
            }
            // cacheTimestamp is refreshed unless it holds Long.MIN_VALUE, which neither this
            // branch nor the success branch ever replaces; the timestamp moves whether or not the
            // load failed.
            case 7: {
                Diagnostics.logSevere("Error loading latest JOINED games list.", exception);
                LairLinkHandler handler = (LairLinkHandler) this.owner;
                if (handler.cacheTimestamp != Long.MIN_VALUE) {
                    handler.cacheTimestamp = DateTime.currentMillis();
                }
                return;
            }
            // Clears the TaskScreen's view, logs, and puts a translated error message in its
            // place.
            case 8: {
                ActionTask task = (ActionTask) this.owner;
                ((TaskScreen) task.payload).view.removeAllChildren();
                Diagnostics.logTraceException("Error loading games.", exception);
                TaskScreen taskScreen = (TaskScreen) task.payload;
                TextLabel message = GameBase.messageBox(GameBase.translate("ErrorLoadingGamesETC[i18n]: Error loading games."));
                taskScreen.view.addChild(message, true);
                return;
            }
            // Only stamps lastFlash with the current time; the existing list is left as it was.
            case 9: {
                Diagnostics.logTraceException("Error loading updated joinable games list.", exception);
                long now = DateTime.currentMillis();
                ((LiveFlashUpdater) this.owner).lastFlash = now;
                return;
            }
            // Campaign counterpart of kind 8: clears the GameTaskView and shows the campaigns
            // error message.
            case 10: {
                ActionTask task = (ActionTask) this.owner;
                ((GameTaskView) task.payload).view.removeAllChildren();
                Diagnostics.logTraceException("Error loading bundles.", exception);
                GameTaskView gameTaskView = (GameTaskView) task.payload;
                TextLabel message = GameBase.messageBox(GameBase.translate("ErrorLoadingCampaignsETC[i18n]: Error loading campaigns."));
                gameTaskView.view.addChild(message, true);
                return;
            }
            case 11:
                failPendingCallbacks(exception);
                return;
            case 12:
                failQueuedCallbacks(exception);
                return;
            // The label sits in the context of the OwnerInfo's endpoint, the same one the kind 13
            // success path hides.
            case 13: {
                ((Label) ((OwnerInfo) ((PaymentHolder) this.owner).owner).endpoint.context).hide();
                AbstractFontRenderer.showThrowablePopup(exception, null);
                return;
            }
            // Kinds 14, 15 and 17 only log, leaving their screens as they were.
            case 14:
                Diagnostics.logSevere("Error loading the clan account.", exception);
                return;
            case 15:
                Diagnostics.logSevere("Error loading requests joining a team.", exception);
                return;
            // Restores lookupText only if the field still shows LoginScreen.USERNAME_STYLE, the
            // text a confirmed password also gets; any other text is kept.
            case 16: {
                Diagnostics.logWarnException("Error loading if user has password.", exception);
                TextLabel usernameField = ((LoginScreen) this.owner).passwordStyle;
                if (usernameField.getText() == LoginScreen.USERNAME_STYLE) {
                    usernameField.setText(LoginScreen.lookupText);
                }
                return;
            }
            case 17:
                Diagnostics.logSevere("Error loading user information for team mandates.", exception);
                return;
            // Hides the label in holder.second and forwards the exception to the ViewCallback two
            // targets below holder.first, the same callback the success branch reads.
            case 18: {
                TaskHolder holder = (TaskHolder) this.owner;
                ((Label) holder.second).hide();
                ((ViewCallback) ((ViewCallback) ((ViewCallback) holder.first).target).target).onFailure(exception);
                return;
            }
            // Passes the exception on to the LoadTask's secondary, the same object the success
            // branch executes.
            case 19:
                ((FailureCallback) ((LoadTask) this.owner).secondary).fail(exception);
                return;
            case 20: {
                ((Label) ((FailureHandler) this.owner).context).hide();
                AbstractFontRenderer.showThrowablePopup(exception, null);
                return;
            }
            // Kinds 21 and 22 fail the same way: hide the label, log, and show a popup.
            case 21: {
                ((Label) ((TaskCallback) this.owner).context).hide();
                Diagnostics.logSevere("Error downloading the logs.", exception);
                AbstractFontRenderer.showThrowablePopup(exception, null);
                return;
            }
            case 22: {
                ((Label) ((TaskCallback) this.owner).context).hide();
                Diagnostics.logSevere("Error downloading the logs.", exception);
                AbstractFontRenderer.showThrowablePopup(exception, null);
                return;
            }
            // Sets every metrics field to "-" so no earlier value remains, and pushes lastUpdate
            // 10000 ms past the app's current time.
            case 23: {
                Diagnostics.logSevere("Error updating server data.", exception);
                StateUpdater updater = (StateUpdater) this.owner;
                ((MetricsPage) updater.target).xValue.setText("-");
                ((MetricsPage) updater.target).xLabel.setText("-");
                ((MetricsPage) updater.target).infoValue.setText("-");
                ((MetricsPage) updater.target).rValue.setText("-");
                ((MetricsPage) updater.target).eValue.setText("-");
                ((MetricsPage) updater.target).upValue.setText("-");
                ((MetricsPage) updater.target).cpuValue.setText("-");
                ((MetricsPage) updater.target).raidValue.setText("-");
                ((MetricsPage) updater.target).raidBar.setText("-");
                ((MetricsPage) updater.target).lastUpdate = ConfigReport.getApp().currentTime() + 10000L;
                return;
            }
            // Every kind outside 0 to 23 lands here, the server version check.
            default:
                Diagnostics.logSevere("Error loading server version.", exception);
                return;
        }
    }

    /**
     * Success side of each kind. Each branch reads result as the type its request delivers, and
     * the cast throws ClassCastException for any other type.
     */
    @Override
    public final void onResult(Object result) {
        switch (kind) {
            // The result is cast but not otherwise read; success only moves the next refresh to
            // 1000 ms from now.
            case 0: {
                LowerBound status = (LowerBound) result;
                ((MailView) ((CallbackHandler) this.owner).target).nextRefreshTime = DateTime.currentMillis() + 1000L;
                return;
            }
            // Opens the blocked-users dialog. The ListedUsersDialog comes from the profile
            // screen's delegate; it is titled, bound to the network session and filled with the
            // pairs. Each pair offers an "Unblock..." action handled by a DialogCallback of kind
            // 6.
            case 1: {
                Pair[] pairs = (Pair[]) result;
                PaymentHolder holder = (PaymentHolder) this.owner;
                ((Label) holder.owner).hide();
                ProfileAction action = (ProfileAction) holder.action;
                ViewFactory factory = ListedUsersDialog.FACTORY;
                ProfileScreen screen = action.screen;
                ListedUsersDialog dialog = (ListedUsersDialog) ((IconLinkResolver) screen.delegate).getIcon(factory);
                PageFactory page = new PageFactory(dialog);
                String title = GameBase.translate("BlockedUsers[i18n]: Blocked Users");
                dialog.dialog.label = title;
                UserManager session = ((NetworkManager) screen.source.contextProvider).session;
                dialog.listEntry.setSession(session);
                page.showAccounts(pairs, Strings.withSuffix("Unblock[i18n]: Unblock", "...", new StringBuilder()), null);
                page.callback = new DialogCallback(this, page, 6);
                // The page is pushed through GameBase.screens only after its content and callback
                // are set.
                GameBase.screens.handlePress(page);
                return;
            }
            // Fills two panels of an AccountMatchesPage. The result is an EntryStore of accounts
            // looked up by id. The task carries parallel lists by index: members and their match
            // stores for the id panel, and addresses, countries and match stores for the address
            // panel.
            case 2: {
                EntryStore accounts = (EntryStore) result;
                ClientTask task = (ClientTask) this.owner;
                PaymentHolder target = (PaymentHolder) task.target;
                AccountMatchesPage page = (AccountMatchesPage) target.action;
                page.idPanel.removeAllChildren();
                // members and context line up by index: entry i of context holds the match store
                // for member i.
                for (int index = 0; index < ((ObjectList) task.members).size; index++) {
                    String member = (String) ((ObjectList) task.members).get(index);
                    EntryStore matches = (EntryStore) ((ValueHolder) ((ObjectList) task.context).get(index)).value;
                    ((IconLinkResolver) page.delegate).getClass();
                    DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                    TextRope memberText = MarkupFormatter.parseStrike(member);
                    TextLabel memberLabel = new TextLabel(labelFactory, memberText);
                    SingleChildGroup memberRow = Strings.pairRow(memberLabel, memberLabel, -1325400065);
                    // The copy wrapper is added only when AccessPolicy allows the page's session;
                    // otherwise the row stays plain text.
                    if (AccessPolicy.canAccess(((NetworkManager) page.pageState.contextProvider).session, true)) {
                        memberRow = AbstractFontRenderer.createCopyDialog(memberRow, new TaggedValue(member, 11));
                    }
                    page.idPanel.addChild(GameBase.horizontalSpacer(4), false);
                    page.idPanel.addChild(GameBase.withMargin(6, memberRow), false);
                    page.idPanel.addChild(GameBase.horizontalSpacer(4), false);
                    // count is a long; a zero count gives a grey "• no matches" line in place of
                    // records.
                    if (matches.buffer.count != 0L) {
                        for (int matchIndex = 0; matchIndex < matches.buffer.count; matchIndex++) {
                            MatchRecord record = (MatchRecord) matches.get(matchIndex);
                            // A record whose user is missing from the result store is labelled
                            // "self" with an empty spacer; a found account becomes a push button
                            // carrying its URI.
                            Account account = (Account) accounts.findById(record.user);
                            Widget byWidget;
                            Widget modeWidget;
                            if (account != null) {
                                Object defaultTarget = PushButton.DEFAULT_TARGET;
                                ((IconLinkResolver) page.delegate).getClass();
                                TextLabelRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createU0();
                                String accountTitle = TextUtils2.visualizeSpaces(account.title);
                                String accountUri = account.key.getUri();
                                PushButton accountButton = new PushButton(buttonStyle, accountTitle, accountUri, 0);
                                byWidget = accountButton;
                                // SelectionListener gets 0 here and 1 in the address panel; apart
                                // from that, the two loops build identical rows.
                                accountButton.listener = new SelectionListener(this, account, 0);
                                // The mode text in parentheses is shown only when the mode is not
                                // enabled; otherwise an empty spacer keeps the row layout.
                                if (!account.mode.isEnabled()) {
                                    ((IconLinkResolver) page.delegate).getClass();
                                    DefaultLabelFactory modeFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                                    String modeText = "(" + account.mode.label + ")";
                                    modeWidget = new TextLabel(modeFactory, modeText);
                                } else {
                                    modeWidget = GameBase.emptySpacer();
                                }
                            } else {
                                ((IconLinkResolver) page.delegate).getClass();
                                DefaultLabelFactory selfFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                                byWidget = new TextLabel(selfFactory, "self");
                                modeWidget = GameBase.emptySpacer();
                            }
                            LinearLayout idPanel = page.idPanel;
                            ((IconLinkResolver) page.delegate).getClass();
                            DefaultLabelFactory lineFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                            String line = "\u2022 " + record.time.formatLocal("{MMM} {D}, {hh}:{mm}:{ss}");
                            TextLabel lineLabel = new TextLabel(lineFactory, line);
                            ((IconLinkResolver) page.delegate).getClass();
                            DefaultLabelFactory byFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                            // Row order: bullet with time, grey " by ", the account button or
                            // "self", a 5-unit spacer, then the mode text or an empty spacer.
                            Widget[] parts = {lineLabel, GameBase.tinted(-2130706433, new TextLabel(byFactory, " by ")), byWidget, GameBase.verticalSpacer(5), modeWidget};
                            idPanel.addChild(GameBase.withMargin(8, new GameSettingsMenu(".....", parts, 0)), false);
                        }
                    } else {
                        LinearLayout idPanel = page.idPanel;
                        ((IconLinkResolver) page.delegate).getClass();
                        DefaultLabelFactory emptyFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                        idPanel.addChild(GameBase.withMargin(8, GameBase.tinted(-2130706433, new TextLabel(emptyFactory, "\u2022 no matches"))), false);
                    }
                }

                // Address panel: same row building as the id panel, but each header is the
                // address, prefixed by "[country]: " when a country is known, and the copy wrapper
                // tags the value with 12 in place of 11.
                page.ipPanel.removeAllChildren();
                for (int index = 0; index < ((ObjectList) task.source).size; index++) {
                    String address = (String) ((ObjectList) task.source).get(index);
                    // source, listener and request are read at the same index, so the three lists
                    // must share one order.
                    Country country = (Country) ((ObjectList) task.listener).get(index);
                    EntryStore matches = (EntryStore) ((ValueHolder) ((ObjectList) task.request).get(index)).value;
                    ((IconLinkResolver) page.delegate).getClass();
                    DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                    TextRope addressText = MarkupFormatter.parseStrike(new StringBuilder()
                            .append(country != null ? "[" + country.format(true) + "]: " : "")
                            .append(address).toString());
                    TextLabel addressLabel = new TextLabel(labelFactory, addressText);
                    SingleChildGroup addressRow = Strings.pairRow(addressLabel, addressLabel, -1325400065);
                    if (AccessPolicy.canAccess(((NetworkManager) page.pageState.contextProvider).session, true)) {
                        addressRow = AbstractFontRenderer.createCopyDialog(addressRow, new TaggedValue(address, 12));
                    }
                    page.ipPanel.addChild(GameBase.horizontalSpacer(4), false);
                    page.ipPanel.addChild(GameBase.withMargin(6, addressRow), false);
                    page.ipPanel.addChild(GameBase.horizontalSpacer(4), false);
                    if (matches.buffer.count != 0L) {
                        for (int matchIndex = 0; matchIndex < matches.buffer.count; matchIndex++) {
                            MatchRecord record = (MatchRecord) matches.get(matchIndex);
                            Account account = (Account) accounts.findById(record.user);
                            Widget byWidget;
                            Widget modeWidget;
                            if (account != null) {
                                Object defaultTarget = PushButton.DEFAULT_TARGET;
                                ((IconLinkResolver) page.delegate).getClass();
                                TextLabelRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createU0();
                                String accountTitle = TextUtils2.visualizeSpaces(account.title);
                                String accountUri = account.key.getUri();
                                PushButton accountButton = new PushButton(buttonStyle, accountTitle, accountUri, 0);
                                byWidget = accountButton;
                                accountButton.listener = new SelectionListener(this, account, 1);
                                if (!account.mode.isEnabled()) {
                                    ((IconLinkResolver) page.delegate).getClass();
                                    DefaultLabelFactory modeFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                                    String modeText = "(" + account.mode.label + ")";
                                    modeWidget = new TextLabel(modeFactory, modeText);
                                } else {
                                    modeWidget = GameBase.emptySpacer();
                                }
                            } else {
                                ((IconLinkResolver) page.delegate).getClass();
                                DefaultLabelFactory selfFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                                byWidget = new TextLabel(selfFactory, "self");
                                modeWidget = GameBase.emptySpacer();
                            }
                            LinearLayout ipPanel = page.ipPanel;
                            ((IconLinkResolver) page.delegate).getClass();
                            DefaultLabelFactory lineFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                            String line = "\u2022 " + record.time.formatLocal("{MMM} {D}, {hh}:{mm}:{ss}");
                            TextLabel lineLabel = new TextLabel(lineFactory, line);
                            ((IconLinkResolver) page.delegate).getClass();
                            DefaultLabelFactory byFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                            Widget[] parts = {lineLabel, GameBase.tinted(-2130706433, new TextLabel(byFactory, " by ")), byWidget, GameBase.verticalSpacer(5), modeWidget};
                            ipPanel.addChild(GameBase.withMargin(8, new GameSettingsMenu(".....", parts, 0)), false);
                        }
                    } else {
                        LinearLayout ipPanel = page.ipPanel;
                        ((IconLinkResolver) page.delegate).getClass();
                        DefaultLabelFactory emptyFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                        ipPanel.addChild(GameBase.withMargin(8, GameBase.tinted(-2130706433, new TextLabel(emptyFactory, "\u2022 no matches"))), false);
                    }
                }
                return;
            }
            // Ranks the relations and asks the session to load their users; a null result resets
            // the panel to naField.
            case 3: {
                RelationResult relationResult = (RelationResult) result;
                RelationsToOtherAccountsPage page = (RelationsToOtherAccountsPage) this.owner;
                if (relationResult != null) {
                    RelationData data = relationResult.data;
                    int count = data.relations.buffer.count;
                    // The relations are copied into a mutable list so that picked entries can be
                    // removed one at a time.
                    ObjectList pending = new ObjectList(count, true);
                    Class relationClass = ScoreTracker.class;
                    IndexedArray relations = data.relations;
                    // Copies the relations into a real ScoreTracker[] so the cast on the next line
                    // succeeds.
                    Object[] copied = (Object[]) Array.newInstance(relationClass, relations.buffer.count);
                    int total = relations.buffer.count;
                    for (int i = 0; i < total; i++) {
                        copied[i] = relations.get(i);
                    }
                    ScoreTracker[] relationArray = (ScoreTracker[]) copied;
                    pending.addAll(relationArray, relationArray.length);

                    // Repeatedly pick the highest-scoring remaining relation, at most 1000 of them.
                    Object[] ranked = new Object[1000];
                    int rankedCount = 0;
                    while (rankedCount < 1000) {
                        int remaining = pending.size;
                        if (remaining <= 0) {
                            break;
                        }
                        int bestScore = Integer.MIN_VALUE;
                        int bestIndex = -1;
                        for (int i = 0; i < remaining; i++) {
                            ScoreTracker relation = (ScoreTracker) pending.get(i);
                            // Sort key is score*1000000 + count*1000 - cachedMax, so score
                            // dominates, then count, then fewer trailing entries. Example: score
                            // 2, count 3, cachedMax 4 gives 2000000 + 3000 - 4 = 2002996. The
                            // arithmetic is int, so values large enough to pass Integer.MAX_VALUE
                            // wrap around.
                            int primary = relation.getScore() * 1000000;
                            int score = relation.getCount(false) * 1000 + primary;
                            // A negative cachedMax marks the value as not yet computed; once
                            // filled, it is reused on later passes.
                            if (relation.cachedMax < 0) {
                                // Count the entries after the last set flag.
                                int flagCount = relation.totalSet.size;
                                // Example: 10 flags with the last set one at index 6 gives bit 7
                                // and cachedMax 10 - 7 = 3.
                                for (int bit = flagCount - 1; bit >= 0; bit--) {
                                    if (relation.totalSet.get(bit)) {
                                        bit++;
                                        relation.cachedMax = flagCount - bit;
                                        break;
                                    }
                                }
                                // If no flag is set, cachedMax stays negative and becomes the full
                                // flag count.
                                if (relation.cachedMax < 0) {
                                    relation.cachedMax = flagCount;
                                }
                            }
                            int adjusted = score - relation.cachedMax;
                            // Only non-negative keys qualify, and the strict > keeps the earliest
                            // of equal keys.
                            if (adjusted >= 0 && adjusted > bestScore) {
                                bestIndex = i;
                                bestScore = adjusted;
                            }
                        }
                        // Stops once every remaining relation has a negative key; those relations
                        // are left out of the result.
                        if (bestIndex < 0) {
                            break;
                        }
                        ScoreTracker best = (ScoreTracker) pending.get(bestIndex);
                        Object[] grown;
                        if (rankedCount == ranked.length) {
                            int newLength = (int) (rankedCount * 1.75F);
                            int[] unusedTable = MathUtil.EMPTY_INTS;
                            if (8 >= newLength) {
                                newLength = 8;
                            }
                            grown = new Object[newLength];
                            if (rankedCount <= newLength) {
                                newLength = rankedCount;
                            }
                            System.arraycopy(ranked, 0, grown, 0, newLength);
                            ranked = grown;
                        } else {
                            grown = ranked;
                        }
                        // The best relation is appended and removed from pending, so each pass
                        // scans one fewer; overall this is a selection sort, quadratic in the
                        // number of relations.
                        ranked[rankedCount] = best;
                        pending.removeIndex(bestIndex);
                        rankedCount++;
                        ranked = grown;
                    }
                    // Trimmed to rankedCount entries so the next step sees only ranked relations.
                    ScoreTracker[] rankedRelations = ArrayUtils.copyOfRange(ranked, 0, rankedCount, ScoreTracker.class);
                    // users[i] belongs to rankedRelations[i]; the kind 5 PaymentHolder carries
                    // that same array, in the same order as the users requested.
                    UserId[] users = new UserId[rankedRelations.length];
                    for (int i = 0; i < rankedRelations.length; i++) {
                        users[i] = rankedRelations[i].user;
                    }
                    ((NetworkManager) page.pageState.contextProvider).session.loadUsers(new PaymentHolder(this, rankedRelations, 5), new EntryList(users));
                    return;
                }
                LinearLayout resultsPanel = page.resultsPanel;
                resultsPanel.removeAllChildren();
                resultsPanel.addChild(page.naField, true);
                return;
            }
            // Stores the generation before draining, so completions that run afterwards see it;
            // then completes everything queued and clears pinned.
            case 4: {
                Long generation = (Long) result;
                ((CacheEntry) this.owner).generation = generation;
                ObjectList pending;
                synchronized (((CacheEntry) this.owner).lock) {
                    CacheEntry entry = (CacheEntry) this.owner;
                    pending = entry.pending;
                    entry.pending = null;
                    entry.lastUsed = DateTime.currentMillis();
                    ((CacheEntry) this.owner).pinned = false;
                }
                if (pending != null) {
                    for (int i = 0; i < pending.size; i++) {
                        ((app.async.Completion) pending.get(i)).complete();
                    }
                }
                return;
            }
            // Collects each distinct tribute id in first-seen order and sends the ids with a kind
            // 9 PaymentHolder carrying the full store. Example: ids 4, 7, 4 send 4 and 7.
            case 5: {
                EntryStore tributes = (EntryStore) result;
                long count = tributes.buffer.count;
                EntryList ids = new EntryList(count);
                for (long i = 0L; i < tributes.buffer.count; i += 1L) {
                    if (!ids.contains(((Tribute) tributes.get(i)).id)) {
                        ids.add(((Tribute) tributes.get(i)).id);
                    }
                }
                ((MarkOperation) ((ViewBinder) this.owner).owner).send(new PaymentHolder(this, tributes, 9), ids);
                return;
            }
            // Builds the rankings panel. Controls are re-enabled and the status bar is cleared
            // first, so a screen without focus still ends with an empty bar and enabled buttons;
            // the panel itself is built only when the root has focus.
            case 6: {
                PlayerResources[] resources = (PlayerResources[]) result;
                GameListScreen screen = (GameListScreen) this.owner;
                Widget menu = screen.menu;
                ButtonState enabled = ButtonState.ENABLED;
                menu.onStateChanged(enabled);
                screen.iconButton.onStateChanged(enabled);
                LinearLayout statusBar = screen.statusBar;
                statusBar.removeAllChildren();
                if (screen.root.hasFocus()) {
                    ComponentFactory panelFactory = PanelScreen.FACTORY;
                    PanelScreen panel = (PanelScreen) ((IconLinkResolver) screen.delegate).getIcon(panelFactory);
                    ScreenController controller = new ScreenController(panel, 1);
                    panel.callbacks = new ActionHandler(controller, 26);
                    UserManager session = panel.session = screen.model.session;
                    // AwardScreenHolder children already in the new panel's list receive the
                    // session as well, so those rows and the ones added below share it.
                    for (int i = 0; i < panel.list.children.size; i++) {
                        WidgetGroup list = panel.list;
                        Widget child = list.getChild(i);
                        if (child instanceof AwardScreenHolder) {
                            ((AwardsScreen) ((AwardScreenHolder) child).target).session = session;
                        }
                    }
                    // The controller's callback is a GameTask of kind 0 holding this instance.
                    controller.callback = new GameTask(this, 0);
                    statusBar.addChild(controller, true);
                    if (resources.length > 0) {
                        for (int r = 0; r < resources.length; r++) {
                            PlayerResources resource = resources[r];
                            PanelScreen targetPanel = (PanelScreen) controller.target;
                            ScreenKey awardsKey = AwardsScreen.KEY;
                            // Each resource gets its own AwardsScreen and AwardScreenHolder from
                            // the target panel's delegate; the holder is what joins the list.
                            AwardsScreen awards = (AwardsScreen) ((IconLinkResolver) targetPanel.delegate).getIcon(awardsKey);
                            AwardScreenHolder holder = new AwardScreenHolder(awards);
                            awards.handler = new ActionHandler(holder, 25);
                            awards.session = targetPanel.session;
                            TextLabel dateLabel = awards.statusLabel;
                            LinearLayout playersPanel = awards.awardsBox;
                            ContentView iconView = awards.avatarView;
                            TextLabel titleLabel = awards.nameLabel;
                            PushButton linkButton = awards.actionButton;
                            AlphaBox background = awards.infoBox;
                            // A null resource yields a blank entry: no icon, background alpha -1,
                            // no title, link or players, and no date.
                            if (resource != null) {
                                AchievementData achievement = resource.config;
                                iconView.setCanvas(achievement != null ? achievement.icon : null);
                                ProgressItem progress = resource.host;
                                // Alpha is -1 when the progress is enabled and -16777216
                                // otherwise; the null-resource branch uses -1.
                                background.alpha = progress.enabled ? -1 : -16777216;
                                LinearLayout titlePanel = awards.buttonRow;
                                titlePanel.removeAllChildren();
                                PackLocator pack = progress.icon;
                                // When the progress names a pack that the registry's MapStore
                                // cannot find, the title becomes a button whose actionValue is the
                                // serialized pack; otherwise it is a plain clamped label and the
                                // button is cleared.
                                if (pack != null && ((MapStore) GameRegistry.context.cacheProvider).findInStore(pack) == null) {
                                    titleLabel.setText(null);
                                    linkButton.setText(GameBase.translate(progress.name));
                                    PackLocator currentPack = progress.icon;
                                    linkButton.actionValue = currentPack != null ? currentPack.serialize() : null;
                                    titlePanel.addChild(GameBase.buttonRow(linkButton), true);
                                } else {
                                    titleLabel.setText(GameBase.translate(progress.name));
                                    linkButton.setText(null);
                                    linkButton.actionValue = null;
                                    titlePanel.addChild(GameBase.clampedRow(titleLabel.getItemCount(), titleLabel), true);
                                }
                                UserId[] slots = progress.slots;
                                // One row per slot of the progress. The player comes from primary
                                // by slot; permissions and clan owner come from secondary and
                                // tertiary by the player's key, and both are null when the player
                                // is missing.
                                for (int s = 0; s < slots.length; s++) {
                                    UserId slot = slots[s];
                                    Account player = (Account) resource.primary.get(slot);
                                    Permissions permissions;
                                    if (player != null) {
                                        UserId playerKey = player.key;
                                        permissions = (Permissions) resource.secondary.get(playerKey);
                                    } else {
                                        permissions = null;
                                    }
                                    Account clanOwner;
                                    if (player != null) {
                                        UserId playerKey = player.key;
                                        clanOwner = (Account) resource.tertiary.get(playerKey);
                                    } else {
                                        clanOwner = null;
                                    }
                                    ViewFactory clanFactory = ClanScreen.CLAN_STYLE;
                                    IconLinkResolver resolver = (IconLinkResolver) awards.delegate;
                                    // Two ClanScreens are taken per slot: one bound to the player
                                    // with its permissions and clan owner key, one bound to the
                                    // clan owner alone, with StatusListener 0 and 1 respectively.
                                    ClanScreen playerClan = (ClanScreen) resolver.getIcon(clanFactory);
                                    ProfileBinder playerBinder = new ProfileBinder(playerClan);
                                    playerBinder.setEvents(awards.session);
                                    playerBinder.bind(player, null, permissions);
                                    playerBinder.setProfile(clanOwner != null ? clanOwner.key : null);
                                    playerBinder.listener = new StatusListener(awards, 0);
                                    Object labelType = DefaultLabelFactory.typeId;
                                    Insets nameInsets = Insets.of(0, 0, 0, 0);
                                    Transition transition = AbstractStyleParser.linearTransition;
                                    FontMetrics nameSize = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                                    Alignment popular = Alignment.POPULAR;
                                    // The name and owner labels share the normal text size and
                                    // alignment and differ only in the colour value.
                                    StyleSpec nameOptions = new StyleSpec(nameInsets, nameSize, -6250336, popular, popular, false);
                                    DefaultLabelFactory nameFactory = new DefaultLabelFactory(nameOptions);
                                    TextLabel nameLabel = new TextLabel((LabelStyle) nameFactory);
                                    nameLabel.setText(player != null ? player.getLocalizedTitle() : null);
                                    Insets ownerInsets = Insets.of(0, 0, 0, 0);
                                    FontMetrics ownerSize = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                                    StyleSpec ownerOptions = new StyleSpec(ownerInsets, ownerSize, -10461088, popular, popular, false);
                                    DefaultLabelFactory ownerFactory = new DefaultLabelFactory(ownerOptions);
                                    TextLabel ownerLabel = new TextLabel((LabelStyle) ownerFactory);
                                    String ownerTitle;
                                    if (clanOwner != null) {
                                        // Owner text is " @" followed by the clan owner's title,
                                        // or null when there is none; for example, a title
                                        // "Wolves" gives " @Wolves".
                                        StringBuilder builder = new StringBuilder(" @");
                                        ownerTitle = builder.append(clanOwner.title).toString();
                                    } else {
                                        ownerTitle = null;
                                    }
                                    ownerLabel.setText(ownerTitle);
                                    ClanScreen ownerClan = (ClanScreen) resolver.getIcon(clanFactory);
                                    ProfileBinder ownerBinder = new ProfileBinder(ownerClan);
                                    ownerBinder.setEvents(awards.session);
                                    ownerBinder.bind(clanOwner, null, null);
                                    ownerBinder.listener = new StatusListener(awards, 1);
                                    // Row order: spacer, player's clan screen, spacer, name,
                                    // clamped owner label (the only child added with true),
                                    // spacer, then the owner's clan screen limited to width 50.
                                    LinearLayout playerRow = new AwardVisibilityLayout(nameLabel, ownerLabel, ownerBinder);
                                    playersPanel.addChild(playerRow, false);
                                    playerRow.addChild(GameBase.verticalSpacer(5), false);
                                    playerRow.addChild(GameBase.centerMiddle(playerBinder), false);
                                    playerRow.addChild(GameBase.verticalSpacer(5), false);
                                    playerRow.addChild(GameBase.leftMiddle(nameLabel), false);
                                    playerRow.addChild(GameBase.leftMiddle(GameBase.clampedRow(ownerLabel.getItemCount(), ownerLabel)), true);
                                    playerRow.addChild(GameBase.verticalSpacer(5), false);
                                    playerRow.addChild(GameBase.limitWidth(50, GameBase.centerMiddle(ownerBinder)), false);
                                }
                                // Date and time both come from progress.state, split across two
                                // labels.
                                dateLabel.setText(progress.state.formatLocal("{MMM} {D}, {YYYY}"));
                                awards.statusValue.setText(progress.state.formatLocal("{hh}:{mm}:{ss}"));
                            } else {
                                iconView.setContent(null);
                                background.alpha = -1;
                                titleLabel.setText(null);
                                linkButton.setText(null);
                                linkButton.actionValue = null;
                                playersPanel.removeAllChildren();
                                dateLabel.setText(null);
                                titleLabel.setText(null);
                            }
                            // Each entry is followed by a horizontal separator, and its holder's
                            // handler is set to an ActionHandler of kind 27 on the target panel.
                            LinearLayout list = targetPanel.list;
                            list.addChild(holder, false);
                            AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
                            LabelLayout2 separatorStyle = Strings.separatorStyle(style, style);
                            Orientation horizontal = Orientation.HORIZONTAL;
                            list.addChild(new OrientedBox(separatorStyle, horizontal), false);
                            holder.handler = new ActionHandler(targetPanel, 27);
                        }
                    }
                    return;
                }
                return;
            }
            // Same timestamp refresh as the error path; a Long.MIN_VALUE timestamp is never
            // replaced.
            case 7: {
                LairLinkHandler handler = (LairLinkHandler) this.owner;
                if (handler.cacheTimestamp != Long.MIN_VALUE) {
                    handler.cacheTimestamp = DateTime.currentMillis();
                }
                return;
            }
            case 8:
                // The rows are widgets that the game's fonts measure: they are built on the game's
                // thread, not on the app's worker where the store reads the saved games.
                Platform.get().runOnMainThread(() -> showSavedGames(result));
                return;
            // Chains the joinable games list into the game feed update; the outcome goes to a
            // FailureCallback of kind 10 that also holds the list.
            case 9: {
                ObjectList games = (ObjectList) result;
                ((NetworkManager) ((LiveFlashUpdater) this.owner).provider.contextProvider).gameFeed.update(new FailureCallback(this, games, 10), games);
                return;
            }
            // Like kind 8, defers building to the main thread, here for the campaign list.
            case 10:
                Platform.get().runOnMainThread(() -> showCampaigns(result));
                return;
            // A null Game keeps the session's previous match; in both cases the parent then
            // fetches updates with a CallbackTask of kind 3.
            case 11: {
                Game game = (Game) result;
                GameSession session = (GameSession) this.owner;
                if (game != null) {
                    session.match = game;
                }
                session.parent.fetchUpdates(new CallbackTask(this, 3));
                return;
            }
            case 12:
                applyServerInfo(result);
                return;
            // Hides the endpoint's label, starts the new game with the returned session, and only
            // then runs the channel's listener.
            case 13: {
                GameSession session = (GameSession) result;
                Endpoint endpoint = ((OwnerInfo) ((PaymentHolder) this.owner).owner).endpoint;
                ((Label) endpoint.context).hide();
                StatePlay.startNewGame(session);
                ((Channel) endpoint.channel).listener.run();
                return;
            }
            // Loads the relations of callback.clan and passes the received pair along in a
            // PaymentHolder of kind 27.
            case 14: {
                Pair pair = (Pair) result;
                app.profile2.ProfileMenuScreen callback = (app.profile2.ProfileMenuScreen) this.owner;
                ((NetworkManager) callback.session.contextProvider).session.loadRelations(new PaymentHolder(this, pair, 27), callback.clan);
                return;
            }
            // With no requests, hides the panel and header and shows the empty label. Otherwise it
            // loads the team of the user found in the first request's entry key, using a
            // PaymentHolder of kind 29; only that first request decides which user is loaded.
            case 15: {
                EntryStore requests = (EntryStore) result;
                long count = requests.buffer.count;
                JoinRequestsView view = (JoinRequestsView) this.owner;
                if (count == 0L) {
                    Element requestsPanel = view.requestsPanel;
                    Visibility gone = Visibility.INVISIBLE_GONE;
                    requestsPanel.setVisibility(gone);
                    view.header.setVisibility(gone);
                    view.emptyLabel.setVisibility(Visibility.VISIBLE);
                } else {
                    UserId user = (UserId) ((Pair) ((TeamRequest) requests.get(0L)).entry.key).first;
                    ((NetworkManager) view.pageState.contextProvider).session.loadTeam(new PaymentHolder(this, user, 29), user);
                }
                return;
            }
            case 16: {
                Boolean hasPassword = (Boolean) result;
                Boolean yes = Boolean.TRUE;
                LoginScreen loginScreen = (LoginScreen) this.owner;
                // A confirmed password shows lookupText. Otherwise the field changes only if it
                // still holds USERNAME_STYLE, becoming a translated "<no password>" marker wrapped
                // by tint and wink; a null result also takes this path.
                if (hasPassword == yes) {
                    loginScreen.passwordStyle.setText(LoginScreen.lookupText);
                } else {
                    TextLabel usernameField = loginScreen.passwordStyle;
                    if (usernameField.getText() == LoginScreen.USERNAME_STYLE) {
                        usernameField.setText(MarkupFormatter.replaceTokens(MarkupFormatter.wink(-256,
                                MarkupFormatter.tint(-40960, "<" + GameBase.translate("noPassword[i18n]: no password") + ">"))));
                    }
                }
                return;
            }
            // Replaces the panel's content with one ScreenController over a ProjectModel, filled
            // with the pairs and using callback.data as its event callback.
            case 17: {
                Pair[] pairs = (Pair[]) result;
                AsyncCallback callback = (AsyncCallback) this.owner;
                LinearLayout panel = (LinearLayout) callback.argument;
                panel.removeAllChildren();
                ViewFactory factory = ProjectModel.DEFAULT_PREFS;
                ProjectModel model = (ProjectModel) Icons.DEFAULT.getIcon(factory);
                ScreenController controller = new ScreenController(model);
                controller.setSession(((NetworkManager) ((ComponentProvider) callback.context).contextProvider).session);
                ((UserId) callback.owner).getType();
                controller.populateItems(pairs, null, null);
                controller.callback = (UserEventAdapter) callback.data;
                panel.addChild(controller, true);
                return;
            }
            // Imports an avatar assembly. Only a ViewCallback of kind 21 accepts it, and any other
            // kind shows an error popup; a null assembly with kind 21 changes nothing.
            case 18: {
                AvatarAssembly assembly = (AvatarAssembly) result;
                TaskHolder holder = (TaskHolder) this.owner;
                ((Label) holder.second).hide();
                Signature2 typeTags = AvatarAssembly.TYPE_TAGS;
                ViewCallback callback = (ViewCallback) ((ViewCallback) ((ViewCallback) holder.first).target).target;
                SaveTarget saveTarget = (SaveTarget) holder.third;
                switch (callback.kind) {
                    case 21:
                        if (assembly != null) {
                            EditorAction action = (EditorAction) callback.target;
                            ContentHolder content = ((MenuCommandHandler) action.editor).panel.content;
                            // The new content starts unmodified and saves its settings to the
                            // holder's SaveTarget with TYPE_TAGS; only then does it replace the
                            // editor panel's content.
                            AssemblyContent assemblyContent = new AssemblyContent(content);
                            assemblyContent.model = assembly;
                            assemblyContent.modified = false;
                            assemblyContent.saveSettings(saveTarget, typeTags);
                            ((MenuCommandHandler) action.editor).panel.content.setContent(assemblyContent);
                        }
                        break;
                    default: {
                        AbstractFontRenderer.showErrorPopup("Coding Error: [Import] currently unsupported for avatars.", null);
                        break;
                    }
                }
                return;
            }
            // Records the user as OWNER of the task's clan at the current time and adds the team
            // both to the session's teams and to clanCache under the clan. It then runs the
            // secondary callback, so that continuation already sees the cached team.
            case 19: {
                UserId user = (UserId) result;
                LoadTask task = (LoadTask) this.owner;
                Rank rank = Rank.OWNER;
                DateTime now = DateTime.now();
                UserId clan = (UserId) task.primary;
                Team team = Team.create(user, clan, rank, null, now);
                UserManager manager = ((services.Registry) task.quaternary).session;
                manager.teams.add(team);
                manager.clanCache.put(clan, team);
                ((FailureCallback) task.secondary).execute();
                return;
            }
            // Requests the records named by the handler's callback string and routes the answer to
            // a CallbackTask of kind 11.
            case 20:
                ((SyncManager) result).requestRecords(new CallbackTask(this, 11), (String) ((FailureHandler) this.owner).callback, null, null);
                return;
            // Kinds 21 and 22 both hide the label and open the returned path through the app.
            case 21: {
                String path = (String) result;
                ((Label) ((TaskCallback) this.owner).context).hide();
                ConfigReport.getApp().openUrl(path);
                return;
            }
            case 22: {
                String path = (String) result;
                ((Label) ((TaskCallback) this.owner).context).hide();
                ConfigReport.getApp().openUrl(path);
                return;
            }
            // Pings the host with a TaskCallback of kind 14 that carries the snapshot.
            case 23: {
                Snapshot snapshot = (Snapshot) result;
                ((MetricsPage) ((StateUpdater) this.owner).target).settings.pingHost(new TaskCallback(this, snapshot, 14));
                return;
            }
            // Compares the app's build with the server's version and shows an upgrade notice when
            // the app is behind; a null version is only logged.
            default: {
                Session version = (Session) result;
                if (version == null) {
                    Diagnostics.logDebug("Error loading server version: 'null'");
                } else {
                    // Both arrays need at least two parts, read as major and minor; fewer parts
                    // throw ArrayIndexOutOfBoundsException.
                    int[] ours = ConfigReport.getApp().loader.build.parts;
                    int ourMajor = ours[0];
                    int ourMinor = ours[1];
                    int[] theirs = version.clock.parts;
                    int theirMajor = theirs[0];
                    // The notice shows when ours is older and either the major is behind, the
                    // minor is behind by two or more, or version.owner.millis is more than
                    // 604800000 ms (seven days) old. Examples: 3.4 against 3.6 shows it, 3.4
                    // against 3.5 only after seven days, 3.4 against 4.0 shows it, and 3.5 against
                    // 3.5 never does.
                    if (ourMajor <= theirMajor && (ourMajor != theirMajor || ourMinor < theirs[1])
                            && (ourMajor < theirMajor || ourMinor + 1 < theirs[1] || version.owner.millis < DateTime.currentMillis() - 604800000L)) {
                        Transition transition = AbstractStyleParser.linearTransition;
                        DefaultLabelFactory factory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                        factory.color = -40960;
                        // The notice names the server's major and minor followed by ".*", for
                        // example "3.6.*", drawn by a factory whose colour is set to -40960.
                        String text = GameBase.formatTranslated("VersionOldUpgradeToX[i18n]: You are running an outdated version. Please upgrade to {0} or higher.",
                                new StringBuilder().append(version.clock.parts[0]).append(".")
                                        .append(version.clock.parts[1]).append(".*").toString());
                        TypedLabel message = new TypedLabel(factory, text, 1);
                        ((EmptyPage) this.owner).body.setSingleChild(GameBase.paddedLabel(10, message));
                    } else {
                        Diagnostics.logInfo("Server Version: we have an at least matching version!");
                    }
                }
                return;
            }
        }
    }
}
