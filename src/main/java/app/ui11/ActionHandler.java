/*
 * Shared callback object for the award, settings, statistics and user-filter screens: the int type
 * picks the behavior, and target holds the object that each method casts to the class it expects.
 * Callers build it with the (target, type) constructor and put it in a listener slot. onChange and
 * onSelectionChanged branch on type, while the other methods assume one target class whatever the
 * type. Some branches wrap this handler or a root screen in a new ActionHandler, so a chain of
 * handlers carries context from one screen to the next. A cast succeeds only when the method
 * called matches the object the handler was built with.
 */
package app.ui11;

import android.content.Context;

import app.account.UserId;
import app.achievements.AchievementData;
import app.achievements.WorthKey;
import app.achievements.AchievementStore;
import app.achievements.Award;
import app.achievements.AwardKey;
import app.achievements.PlayerStat;
import app.achievements.RewardType;
import app.advice.DefaultLabelFactory;
import app.awards.AddAwardScreen;
import app.awards.AdjustAwardsScreen;
import app.awards.AwardDetailScreen;
import app.awards.AwardEditScreen;
import app.awards.AwardEditorScreen;
import app.awards.AwardListPanel;
import app.awards.AwardScreenHolder;
import app.awards.GameTask;
import app.awards.GameListScreen;
import app.awards.ScreenRef;
import app.awards.SettingsPanel;
import app.awards.StatisticsScreen;
import app.backend.BackendRegistry;
import app.task.ViewBinder;
import app.backend2.ActionDispatcher;
import app.backend2.GoogleSignInProvider;
import app.calendar.TaskHolder;
import app.callbacks.HolderCallback;
import app.checkout.GameFormController;
import app.client.ClientSession;
import app.client.DownloadQueue;
import app.client.UsageTracker;
import app.error.LevelError;
import data.IndexedMap;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.di.ComponentGraph;
import app.defaults.Defaults;
import app.dialogs.CreateCallback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.io.FlowControlReader;
import app.ui13.GameBase;
import streams.MessageWriter;
import results.ResultHandler;
import app.model4.WrapLayout;
import app.replies.ReplyHandler;
import app.parse.TaskDispatcher;
import app.provider.ObjectSupplier;
import app.remote.AchievementService;
import app.server.ServerContext;
import app.server.ServiceSet;
import app.service.RemoteService;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import widget.Widget;
import app.ui12.MultiCallback;
import async.ErrorListener;
import app.ui8.StateListener;
import app.ui8.StringListener;
import app.ui8.TextLabel;
import icons.Icons;
import provider.ScopedProvider;
import transport.factory.ComponentsProvider;
import widget.AbstractContainer;

public final class ActionHandler implements ResultListener, RelationCallback, ResultHandler, StringListener, StateListener, app.ui8.Callback, ErrorListener, app.gameui.Callback {
    /**
     * Chooses the branch in onChange and onSelectionChanged: onChange matches 17 and 19 and sends
     * every other value to its default branch.
     */
    public final int type;
    /**
     * Each method casts this to its own expected type, so a handler built for one role fails with
     * ClassCastException if it is used for another.
     */
    public Object target;

    /**
     * Leaves target null with type 9; buildGraph is the only method that checks for a null target,
     * and it throws IllegalStateException.
     */
    public ActionHandler() {
        this.type = 9;
    }

    public ActionHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onChange() {
        switch (this.type) {
            case 17: // the award count spinner (a ListMenu listener) changed its selection
                onSelectionChanged();
                return;
            case 19: {
                // Walks from the AwardEditScreen target through its handler's ViewBinder to the
                // owning registry; with no owner nothing is opened.
                BackendRegistry rootScreen = (BackendRegistry) ((ViewBinder) ((AwardEditScreen) this.target).handler.target).owner;
                if (rootScreen != null) {
                    // The search result goes to a new type 20 handler wrapping the root screen,
                    // together with the root's award list provider and the data currently bound to
                    // it.
                    PageFactory.showSearch(new ActionHandler(rootScreen, 20), ((AwardListPanel) rootScreen.extra).provider, (AchievementData) ((ViewBinder) rootScreen.payload).boundData);
                }
                return;
            }
            default: {
                // Default branch asks the achievement service to create an entry. CreateCallback
                // handles the reply, with a type 21 handler that wraps this one as its
                // continuation.
                ActionHandler actionHandler2 = new ActionHandler(this, 21);
                ComponentProvider provider = ((AddAwardScreen) this.target).provider;
                // This progress label goes to CreateCallback, so it lives as long as the request
                // is pending.
                Label popup = Strings.createProgress("creating[i18n]: creating", new StringBuilder(), "...", false);
                ServiceSet services = ((ServerContext) provider.server).services;
                app.async.Callback callback = new CreateCallback(popup, provider, actionHandler2, 13);
                RewardType worth = RewardType.WORTH;
                RemoteService service = (AchievementService) services.achievementService;
                try {
                    MessageWriter writer = service.newRequest();
                    // The request body is a leading byte of 12 followed by RewardType.WORTH
                    // encoded through RewardType.CACHE; the reply handler is attached only at send
                    // time.
                    writer.writeByte((byte) 12);
                    RewardType.CACHE.write(writer, worth);
                    writer.send(new ReplyHandler(callback, 25));
                } catch (Exception e) {
                    // Any exception while building or sending goes to the same callback as a
                    // failure, so the caller sees a single outcome path.
                    callback.onFailure(e);
                }
                return;
            }
        }
    }

    /**
     * Assembles the dependency graph for the Context held in target. Fields are filled in order
     * because later steps read earlier ones back from componentGraph: host before dispatcher,
     * dispatcher before store. Reordering them would leave those reads null. The same store
     * supplier is passed to several parameters of each consumer, and sync ends up as a TaskHolder
     * over the download queue, component provider and task dispatcher.
     */
    public final ComponentGraph buildGraph() {
        Context context = (Context) this.target;
        if (context != null) {
            ComponentGraph componentGraph = new ComponentGraph();
            componentGraph.settings = ScopedProvider.of(Defaults.INSTANCE);
            GameTask gameHost = new GameTask(context, 3);
            componentGraph.host = gameHost;
            ComponentsProvider hostProvider = new ComponentsProvider(gameHost, 0);
            componentGraph.client = ScopedProvider.of(new BackendRegistry(14, gameHost, hostProvider, false));
            GameTask host = componentGraph.host;
            componentGraph.dispatcher = new ComponentsProvider(host, 2);
            ObjectSupplier actionSupplier = ScopedProvider.of(new ComponentsProvider(host, 1));
            ComponentsProvider dispatcher = componentGraph.dispatcher;
            ObjectSupplier objectSupplier = ScopedProvider.of(new ActionDispatcher(15, dispatcher, actionSupplier, false));
            componentGraph.store = objectSupplier;
            MultiCallback multiCallback = new MultiCallback(13);
            GameTask host2 = componentGraph.host;
            TaskHolder taskHolder = new TaskHolder(host2, objectSupplier, multiCallback, 21, false);
            ObjectSupplier settings = componentGraph.settings;
            ObjectSupplier client = componentGraph.client;
            DownloadQueue downloadQueue = new DownloadQueue(settings, client, taskHolder, objectSupplier, objectSupplier);
            ComponentProvider componentProvider = new ComponentProvider(host2, client, objectSupplier, taskHolder, settings, objectSupplier, objectSupplier);
            TaskDispatcher taskDispatcher = new TaskDispatcher(settings, objectSupplier, taskHolder, objectSupplier, 23, false);
            componentGraph.sync = ScopedProvider.of(new TaskHolder(downloadQueue, componentProvider, taskDispatcher, 9, false));
            return componentGraph;
        }
        // A null target means no Context was supplied, so the method throws before any partly
        // built graph can be returned.
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    @Override
    public final void accept(UserId userId) {
        // Both branches do the same thing: the chosen user id becomes the filter of the page that
        // owns the ClickAction target. ClickAction creates these handlers with types 0 and 1.
        switch (this.type) {
            case 0:
                ((ClickAction) this.target).owner.host.userFilter.setUserId(userId);
                return;
            default:
                ((ClickAction) this.target).owner.host.userFilter.setUserId(userId);
                return;
        }
    }

    public final void fire() {
        // payload holds another ActionHandler whose target is the award editor; if payload is null
        // the call does nothing.
        ActionHandler actionHandler = (ActionHandler) ((GameFormController) this.target).payload;
        if (actionHandler != null) {
            ((AwardEditorScreen) actionHandler.target).editor.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
        }
    }

    @Override
    public final void onResult(FlowControlReader flowControlReader) {
        // Reply layout is a boolean flag, then either a long on success or an error decoded by
        // LevelError.CODEC on failure; the reads must follow this order.
        if (flowControlReader.readBoolean()) {
            ((HolderCallback) this.target).success(Long.valueOf(flowControlReader.readLong()));
        } else {
            ((HolderCallback) this.target).failure((Exception) LevelError.CODEC.read(flowControlReader));
        }
    }

    /**
     * Clears the sticky flag of the settings list; onStateChanged sets the same flag from its
     * first argument.
     */
    @Override
    public final void reset() {
        ((SettingsPanel) this.target).list.sticky = false;
    }

    /**
     * Type 17 keeps the count field in step with the award chosen in the spinner; any other type
     * treats target as a GameListScreen.
     */
    public final void onSelectionChanged() {
        switch (this.type) {
            case 17: {
                AdjustAwardsScreen adjustAwardsScreen = (AdjustAwardsScreen) this.target;
                int index = adjustAwardsScreen.countSpinner.selectedIndex;
                PlayerStat findAchievementForAward = null;
                AchievementData selected;
                // A negative index means nothing is selected, for example -1 on an empty spinner,
                // and leads to the cleared, disabled state below.
                if (index >= 0) {
                    selected = (AchievementData) adjustAwardsScreen.awardData.valueAt(index);
                } else {
                    selected = null;
                }
                if (selected != null) {
                    // look up the player's stored value for the selected achievement
                    int i = 0;
                    // Linear scan of awardEntries for the first stat whose type equals the
                    // selected award. It stops at the first match, so a later entry with the same
                    // type is never read.
                    while (true) {
                        long position = i;
                        IndexedMap stats = adjustAwardsScreen.awardEntries;
                        if (position >= stats.keys.size) {
                            break;
                        }
                        WorthKey achievementId = ((PlayerStat) stats.valueAt(position)).type;
                        if (selected.award.equals(achievementId)) {
                            findAchievementForAward = (PlayerStat) adjustAwardsScreen.awardEntries.valueAt(position);
                            break;
                        }
                        i++;
                    }
                    // With no stored stat the field shows "0" rather than staying blank; the field
                    // and dialog entry 0 are then enabled, entry 0 highlighted.
                    adjustAwardsScreen.countField.setText(findAchievementForAward != null ? String.valueOf(findAchievementForAward.value) : "0");
                    adjustAwardsScreen.countField.onStateChanged(ButtonState.ENABLED);
                    adjustAwardsScreen.dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
                    return;
                }
                // With no selection the field is blanked, and both the field and dialog entry 0
                // are set to DISABLED.
                adjustAwardsScreen.countField.setText("");
                Widget editor = adjustAwardsScreen.countField;
                ButtonState disabled = ButtonState.DISABLED;
                editor.onStateChanged(disabled);
                adjustAwardsScreen.dialog.setEntryState(0, disabled);
                return;
            }
            default: {
                GameListScreen gameListScreen = (GameListScreen) this.target;
                // Loading starts only when the menu has a selected row; an index of -1 leaves the
                // screen as it is.
                if (gameListScreen.menu.selectedIndex >= 0) {
                    gameListScreen.startLoading();
                }
                return;
            }
        }
    }

    public final void showDetails(UserId userId) {
        // The profile opens only if both the holder's handler and the detail screen's host exist.
        // It opens on the global GameRegistry context, not on that host.
        ActionHandler callback = ((AwardScreenHolder) this.target).handler;
        if (callback != null) {
            GameTask host = (GameTask) ((ScreenRef) ((AwardDetailScreen) callback.target).owner.node).host;
            if (host != null) {
                PageFactory.openProfile(GameRegistry.context, new app.account.Account(userId));
            }
        }
    }

    @Override
    public final void onError(Exception exc) {
        ((HolderCallback) this.target).failure(exc);
    }

    @Override
    public final void onStateChanged(boolean z, boolean z2) {
        ((SettingsPanel) this.target).list.sticky = z;
    }

    @Override
    public final void onValue(String str) {
        // The statistics screen comes from the shared icon registry and takes the ClientSession
        // target as its source. It is drawn at the centre of the root container; an 800 x 600 root
        // gives 400, 300.
        StatisticsScreen statisticsScreen = (StatisticsScreen) Icons.DEFAULT.getIcon(StatisticsScreen.KEY);
        statisticsScreen.statsSource = (ClientSession) this.target;
        AbstractContainer abstractContainer = GameBase.root;
        statisticsScreen.drawTo(abstractContainer, abstractContainer.width / 2, abstractContainer.height / 2);
    }

    @Override
    public final void onProgress(int i) {
        // Only a progress value of 0 triggers the reset; every other value returns at once.
        if (i != 0) {
            return;
        }
        // reset every award mark to zero and push the change to the game provider
        TaskDispatcher taskDispatcher = (TaskDispatcher) this.target;
        // target is a TaskDispatcher whose first slot holds the session, second the message to
        // show and third the layout that receives it.
        AchievementStore achievementStore = ((UsageTracker) ((ClientSession) taskDispatcher.first)).counts;
        achievementStore.getClass();
        // The provider may be null; then the marks are reset and saved locally with no remote
        // update.
        GoogleSignInProvider gameProvider = ConfigReport.getApp().input;
        int i2 = 0;
        while (true) {
            Award[] awardArr = achievementStore.awards;
            if (i2 >= awardArr.length) {
                break;
            }
            Award award = awardArr[i2];
            AwardKey awardKey = award.id;
            Long valueOf = 0L;
            // Each award's mark is zeroed locally before the provider is told, so the local store
            // is reset even when the remote call fails.
            achievementStore.marks.put(awardKey, valueOf);
            if (gameProvider != null) {
                try {
                    gameProvider.updateAchievement(award, 0L);
                } catch (Exception e) {
                    // A provider failure is logged, and the loop goes on to the next award instead
                    // of aborting the reset.
                    Diagnostics.logTrace("Error syncing to provider (maybe not logged in yet).");
                }
            }
            i2++;
        }
        // Saved once after the loop, so all the zeroed marks are persisted together.
        achievementStore.save();
        WrapLayout wrapLayout = (WrapLayout) taskDispatcher.third;
        // Old children are dropped so only the new message label remains, wrapped in a background
        // and an inset.
        wrapLayout.removeAllChildren();
        DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelFactory();
        String message = (String) taskDispatcher.second;
        wrapLayout.appendChild(GameBase.inset(GameBase.background(-2130706433, new TextLabel(labelFactory, message)), 12, 10, 6, 6));
    }

}
