/*
 * Delivers the result of many unrelated asynchronous operations, such as polls, logins, rankings,
 * chess saves, LAN joins and document loads, to the screen or task that started them. Each
 * instance pairs a target object with an integer kind, and onSuccess and onFailure both switch on
 * that kind to cast the target and the result to the types that branch expects. onToken feeds
 * sign-in tokens into onSuccess. Some branches chain further work by creating new callbacks with
 * this instance as their target, so the reply comes back to a later kind. The larger success
 * branches are split out into private helpers. Branches that touch shared lists or flags do so
 * inside synchronized blocks on the owner's lock and call listeners only after leaving the block.
 */
package task;

import callbacks.ActionCallback;
import app.task.TaskCallback;
import app.task.TaskRunner;
import app.advice.ScrollingTextRenderer;
import app.advice.LabelWidget;
import app.style.LabelStyle;

import app.avatar2.AvatarComponentsScreen;
import avatar.ComponentKey;

import app.editor2.ActionHandler;
import app.editor2.SimulatorWindow;
import app.editor2.TickSyncer;
import app.editor2.TrackingPanel;

import app.ui2.LoginScreen;
import app.ui2.LoginStateTask;
import app.ui2.RegisterButtonAction;

import java.lang.reflect.Array;
import java.util.Arrays;

import app.calendar.GameSearchPage;
import app.calendar.MatchmakingPage;

import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.TextButton;
import app.ui8.TextLabel;

import app.profile2.ProfileBinder;

/**
 * One class serves as a general callback, a load listener and a sign-in listener, so a single
 * instance can be handed to any of those APIs. Which behaviour runs is decided only by kind at
 * call time. Kinds 0 to 28 and 30 have their own branches; any other value, including 29 and
 * negatives, reaches the default branches, which treat the target as a PollingTask.
 */
public final class DispatchCallback extends app.async.Callback implements loading.LoadListener, app.async.SignInListener {

    /**
     * Set once in the constructor and read by both switches. The same number means the same target
     * type on the success and failure paths, so a new kind needs a matching case in both methods
     * or it falls into the PollingTask default.
     */
    public final int kind;

    /**
     * The object a branch acts on. Its runtime type must match what the kind's branch casts it to,
     * or that cast throws ClassCastException when the callback fires, not when it is built. For
     * example, kind 21 needs a TextLabel and kind 18 a LanGameScreen.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second. Neither is checked here, so a wrong pairing only
     * shows up when a result or error arrives.
     */
    public DispatchCallback(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Failure path for kind 15. Inside the manager's lock it takes the waiting completions, clears
     * the field, records the current time as lastUpdate and sets loaded to true. It then calls
     * onError on each completion after the lock is released, so a completion that takes the same
     * lock in its callback is not blocked by this thread.
     */
    private final void notifyFailure(final Exception error) {
        app.collect.ObjectList pending;
        synchronized (((app.mail.SyncManager) this.target).lock) {
            app.mail.SyncManager manager = (app.mail.SyncManager) this.target;
            pending = manager.pending;
            // Clearing the field hands the list over exactly once. A completion added after this
            // point goes into a new list, and a second failure on the same manager finds null here
            // and notifies nobody twice.
            manager.pending = null;
            manager.lastUpdate = app.time.DateTime.currentMillis();
            ((app.mail.SyncManager) this.target).loaded = true;
        }
        // Null when no completion was waiting or when another call has already taken the list. The
        // loop counts up to the list's size as read on each pass.
        if (pending != null) {
            for (int i = 0; i < pending.size; i++) {
                ((app.async.Completion) pending.get(i)).onError(error);
            }
        }
    }

    /**
     * Success path for kind 6. The value is a SyncTask and the target a TaskCallback whose second
     * field is the SimulatorWindow. It rebuilds the window's progress area with client, server and
     * server-AI tracking panels, pauses the server, attaches the engine and then posts the first
     * tick.
     */
    private final void startGameSession(final Object value) {
        app.server.SyncTask clientTask = (app.server.SyncTask) value;
        TaskCallback context = (TaskCallback) this.target;
        ((SimulatorWindow) context.second).statusLabel.setText("Starting...");
        app.server.GameServer gameServer = clientTask.getServer();
        ai2.AiUpdater aiUpdater = gameServer.actionHandler;
        SimulatorWindow simulator = (SimulatorWindow) context.second;
        // The pending items and the progress box are cleared before any panel is added, so a
        // second start replaces the earlier panels instead of stacking them. All three
        // TrackingPanels below receive this same list object, not copies.
        simulator.pendingItems.clear();
        simulator.progressBar.removeAllChildren();
        app.model4.LinearLayout clientList = simulator.progressBar;
        game.mission.World clientWorld = (game.mission.World) clientTask.getGameData();
        app.collect.ObjectList clientItems = simulator.pendingItems;
        clientList.addChild(new TrackingPanel(simulator, clientItems, clientWorld, "Client"), false);
        app.model4.LinearLayout serverList = simulator.progressBar;
        app.view5.ScreenController tracked;
        // The server's current game is read inside a synchronized block on gameServer.lock, so
        // this thread sees a value that another thread wrote under the same lock.
        synchronized (gameServer.lock) {
            tracked = gameServer.game;
        }
        game.mission.World serverWorld = (game.mission.World) tracked;
        app.collect.ObjectList serverItems = simulator.pendingItems;
        TrackingPanel serverPanel = new TrackingPanel(simulator, serverItems, serverWorld, "Server");
        app.collect.ObjectList aiItems = simulator.pendingItems;
        game.mission.World aiWorld = (game.mission.World) aiUpdater.getWorldConfig();
        // The server and server-AI panels are grouped into one GameSettingsMenu row, while the
        // client panel was added to the progress box on its own.
        widget.Element[] panels = {serverPanel, new TrackingPanel(simulator, aiItems, aiWorld, "Server AI")};
        serverList.addChild(new app.gameui.GameSettingsMenu("--", panels, 0), false);
        // The dispatcher built with kind 6 and this callback is installed as the AI updater's
        // handler only after the server is paused. The tick log time comes from the simulator's
        // started field.
        app.editor2.Dispatcher stopListener = new app.editor2.Dispatcher(this, 6);
        gameServer.paused = true;
        gameServer.actionHandler.handler = stopListener;
        gameServer.logTickTime(simulator.started);
        // The tile source comes from the simulator's game. The new GameController is stored in
        // simulator.engine and joined with an ActionCallback of kind 4 that targets this instance.
        game.assets.EffectManager settings = simulator.game.getTileSource();
        (simulator.engine = new controller.GameController(null, settings, clientTask)).join(new ActionCallback(this, 4), null, null);
        // The TickSyncer holds this callback, the client task, the server and the AI updater. Its
        // nextTick method is passed to the app's post method as a method reference instead of
        // being called here.
        TickSyncer ticker = new TickSyncer(this, clientTask, gameServer, aiUpdater);
        app.config.ConfigReport.getApp().post(ticker::nextTick);
    }

    /**
     * Success path for kind 9. The value is a Ref to the chosen entry, and the target is a
     * DispatchTask whose payload is the MainMenuView. It replaces the view's content with a
     * scrolling form of game options and ends with a create button whose listener gets every
     * control built here.
     */
    private final void showGameOptions(final Object value) {
        game.assets.Ref entry = (game.assets.Ref) value;
        app.tasks2.DispatchTask dispatcher = (app.tasks2.DispatchTask) this.target;
        app.tasks2.MainMenuView view = (app.tasks2.MainMenuView) dispatcher.payload;
        // The old view model is removed from the adapter and the field is nulled before the new
        // form is added, so the adapter does not keep both.
        view.adapter.remove(view.viewModel);
        view.viewModel = null;
        game.mission.World world = entry.source;
        game.GameState gameState = world.state;
        app.setup.GameOptions gameOptions = gameState.options;
        // The form column has a spacing of 16 and is padded by 8, then wrapped in a TouchScroller
        // and a ComponentWrapper. The wrapper is added with the flag true, while the rows added to
        // the column below all pass false.
        app.model4.LinearLayout column = app.ui13.GameBase.verticalBox(16);
        app.model4.InsetWidget scrollBox = app.ui13.GameBase.pad(8, column);
        app.gui.column.TouchScroller scroller = new app.gui.column.TouchScroller(scrollBox);
        app.gui.column.ComponentWrapper wrapper = new app.gui.column.ComponentWrapper(scroller);
        app.model4.LinearLayout adapter = view.adapter;
        adapter.addChild(wrapper, true);
        // The name field starts with the translated entry name. It is one of the controls handed
        // to GameScreen at the end.
        ImageButton nameField = new ImageButton(48);
        nameField.setText(app.ui13.GameBase.translate(entry.name));
        String nameText = app.ui13.GameBase.translate("Name[i18n]: Name");
        TextLabel nameLabel = new TextLabel(nameText);
        widget.Element[] nameCells = {app.gui.column.Strings.labelCell(nameLabel, nameLabel), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.wrap(nameField))};
        column.addChild(new app.gameui.GameSettingsMenu("-.", nameCells, 0), false);
        app.layout2.Orientation rowOrientation = app.layout2.Orientation.HORIZONTAL;
        column.addChild(new app.ui8.OrientedBox(0), false);

        // Collapsible panel holding all game options.
        app.tasks2.PanelBackdrop optionsPanel = new app.tasks2.PanelBackdrop(16, 0);
        // The options section starts as INVISIBLE_GONE. The toggle's ActionRunner of kind 0 links
        // it to this panel, and the summary label next to the toggle gets the objective name
        // further down, so something shows while the section is collapsed.
        optionsPanel.setVisibility(app.ui.state.Visibility.INVISIBLE_GONE);
        app.ui8.SimpleToggle expandToggle = new app.ui8.SimpleToggle();
        expandToggle.setEnabledState(app.ui.state.ButtonState.ENABLED_HIGHLIGHTED);
        expandToggle.checked = false;
        expandToggle.listener = new app.tasks2.ActionRunner(optionsPanel, expandToggle, 0);
        TextLabel summaryLabel = new TextLabel();
        String optionsText = app.ui13.GameBase.translate("GameOptions[i18n]: Game Options");
        TextLabel optionsLabel = new TextLabel(optionsText);
        app.model4.AlignedWidget optionsCell = app.gui.column.Strings.labelCell(optionsLabel, optionsLabel);
        widget.Element[] toggleCells = {expandToggle, app.ui13.GameBase.horizontalGap(5), app.ui13.GameBase.fill(app.ui13.GameBase.tint(-2130706433, summaryLabel))};
        widget.Element[] optionsCells = {optionsCell, app.ui13.GameBase.withWidth(255, new app.gameui.GameSettingsMenu("..-", toggleCells, 0))};
        column.addChild(new app.gameui.GameSettingsMenu("-.", optionsCells, 0), false);
        column.addChild(optionsPanel, false);
        optionsPanel.addChild(app.ui13.GameBase.verticalGap(10), false);

        // The objective name and description are both passed through translate. The name ends up
        // in two places: this row and the summary label beside the collapse toggle.
        String objectiveName = app.ui13.GameBase.translate(world.state.snapshot.getName());
        TextLabel objectiveNameLabel = new TextLabel(objectiveName);
        String objectiveText = app.ui13.GameBase.translate("Objective[i18n]: Objective");
        TextLabel objectiveLabel = new TextLabel(objectiveText);
        app.model4.AlignedWidget objectiveCell = app.ui13.GameBase.fill(app.ui13.GameBase.withHeight(objectiveLabel.lineHeight(), objectiveLabel));
        String objectiveDescription = app.ui13.GameBase.translate(world.state.snapshot.getDescription());
        widget.Element[] objectiveCells = {objectiveCell, app.ui13.GameBase.fill(new TextButton(objectiveDescription)), app.ui13.GameBase.horizontalGap(2),
                app.ui13.GameBase.withWidth(255, app.ui13.GameBase.pad(5, app.ui13.GameBase.fill(app.ui13.GameBase.tint(-2130706433, objectiveNameLabel))))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", objectiveCells, 0), false);
        // The text is copied from the label already built, so the summary shows the translated
        // objective name.
        summaryLabel.setText(objectiveNameLabel.text);
        // The toggle is created for every goal, but its row is only added for an AnnihilationGoal,
        // and only then is checked taken from isComplete. For other goals an unchecked toggle
        // still goes to GameScreen.
        app.ui8.SimpleToggle plusToggle = new app.ui8.SimpleToggle();
        goal.Goal objective = world.state.snapshot;
        if (objective instanceof goal.AnnihilationGoal) {
            plusToggle.checked = world.state.snapshot.isComplete();
            String plusText = app.ui13.GameBase.translate("ObjectivePlus[i18n]: Objective '+'");
            TextLabel plusLabel = new TextLabel(plusText);
            app.model4.AlignedWidget plusCell = app.gui.column.Strings.labelCell(plusLabel, plusLabel);
            String plusDescription = app.ui13.GameBase.translate(world.state.snapshot.getDescription());
            widget.Element[] plusCells = {plusCell, app.ui13.GameBase.fill(new TextButton(plusDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(plusToggle))};
            optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", plusCells, 0), false);
        }
        optionsPanel.addChild(new app.ui8.OrientedBox(0), false);

        // AI options.
        app.setup.GameOptions clientSettings = ui.ClientProvider.getOptions();
        // A difficulty chosen in the client's settings overrides the game's default. Example: if
        // the client setting is null and the game default is the third constant, the menu below
        // selects index 2.
        game2.AiDifficulty defaultDifficulty = gameOptions.aiDifficulty;
        game2.AiDifficulty chosenDifficulty = clientSettings.difficultyAi;
        game2.AiDifficulty difficulty = chosenDifficulty != null ? chosenDifficulty : defaultDifficulty;
        long defaultSpan = app.ui12.Summary.DEFAULT_SPAN;
        boolean aiEnabled = gameOptions.aiEnabled;
        keys.FactoryKey aiKey = panels.AiOptionsPanel.KEY;
        panels.AiOptionsPanel aiPanel = (panels.AiOptionsPanel) icons.Icons.DEFAULT.getIcon(aiKey);
        app.ui12.Summary aiSummary = new app.ui12.Summary(aiPanel);
        app.model4.LinearLayout aiContent = aiPanel.content;
        aiContent.removeAllChildren();
        // Every style in this method is read from Diagnostics.currentGame cast to
        // AbstractStyleParser, which must therefore be set before this runs.
        app.skin.AbstractStyleParser aiToggleSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
        app.advice.SliderRenderer aiToggleStyle = app.gui.column.Strings.toggleStyle(aiToggleSkin, aiToggleSkin);
        (aiPanel.aiToggle = new app.ui8.SimpleToggle(aiToggleStyle)).checked = aiEnabled;
        // The dialog offers no custom timer and no rule-set choice, so their defaults stand (no
        // custom timer, the first rule set).
        aiSummary.settings = new app.setup.SetupOptions(new app.ui8.SimpleToggle(), aiPanel.aiToggle, new app.widget.Selector());
        app.advice.ListStyle difficultyStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).getListStyle();
        int difficultyCount = game2.AiDifficulty.VALUES.length;
        // Items are added in VALUES order, and select then uses difficulty.ordinal() as the index,
        // so this only picks the right item while position i in VALUES holds the constant with
        // ordinal i.
        aiPanel.difficultyMenu = new app.ui8.ListMenu(difficultyStyle, difficultyCount);
        for (int i = 0; i < game2.AiDifficulty.VALUES.length; i++) {
            aiPanel.difficultyMenu.addItem(game2.AiDifficulty.VALUES[i].toString(), null, null);
        }
        aiPanel.difficultyMenu.select(difficulty.ordinal());
        LabelStyle aiLabelStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).labelStyle();
        String aiText = app.ui13.GameBase.translate("AI[i18n]: AI");
        TextLabel aiLabel = new TextLabel(aiLabelStyle, aiText);
        app.model4.AlignedWidget aiCell = app.gui.column.Strings.labelCell(aiLabel, aiLabel);
        app.skin.AbstractStyleParser aiDescriptionSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
        ScrollingTextRenderer aiDescriptionStyle = new ScrollingTextRenderer(aiDescriptionSkin);
        String aiDescription = app.ui13.GameBase.translate("AIEnabledOptionETC[i18n]: If enabled, all unused nations (where no human is playing) will be played by the AI. If disabled, all unused nations will be removed.");
        TextButton aiDescriptionText = new TextButton(aiDescriptionStyle, aiDescription);
        app.model4.Spacer aiGap = app.ui13.GameBase.horizontalGap(2);
        widget.Element[] aiControls = {aiPanel.aiToggle, aiPanel.difficultyMenu};
        widget.Element[] aiCells = {aiCell, aiDescriptionText, aiGap, app.ui13.GameBase.withWidth(255, new app.gameui.GameSettingsMenu(".-", aiControls, 0))};
        aiContent.addChild(new app.gameui.GameSettingsMenu("-...", aiCells, 0), false);
        app.skin.AbstractStyleParser challengeSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
        app.advice.SliderRenderer challengeStyle = app.gui.column.Strings.toggleStyle(challengeSkin, challengeSkin);
        aiPanel.challengeToggle = new app.ui8.SimpleToggle(challengeStyle);
        LabelStyle challengeLabelStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).labelStyle();
        String challengeText = app.ui13.GameBase.translate("AIChallenge[i18n]: AI Challenge");
        TextLabel challengeLabel = new TextLabel(challengeLabelStyle, challengeText);
        app.model4.AlignedWidget challengeCell = app.gui.column.Strings.labelCell(challengeLabel, challengeLabel);
        app.skin.AbstractStyleParser challengeDescriptionSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
        ScrollingTextRenderer challengeDescriptionStyle = new ScrollingTextRenderer(challengeDescriptionSkin);
        String challengeDescription = app.ui13.GameBase.translate("AIChallengeOptionETC[i18n]: If enabled, the AI is provided with additional assets. It can be used to play a more challenging game against the AI. The relevant AI will not be selectable.");
        widget.Element[] challengeCells = {challengeCell, new TextButton(challengeDescriptionStyle, challengeDescription), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(aiPanel.challengeToggle))};
        // The challenge row is stored on the panel and added to its content. The next line reaches
        // that panel again through aiSummary.target to make the row visible.
        aiContent.addChild(aiPanel.challengeRow = new app.gameui.GameSettingsMenu("-...", challengeCells, 0), false);
        ((panels.AiOptionsPanel) aiSummary.target).challengeRow.setVisibility(app.ui.state.Visibility.VISIBLE);
        optionsPanel.addChild(aiSummary, false);
        app.layout2.Orientation aiOrientation = app.layout2.Orientation.HORIZONTAL;
        optionsPanel.addChild(new app.ui8.OrientedBox(0), false);

        app.ui8.SimpleToggle randomToggle = new app.ui8.SimpleToggle();
        session.SessionInfo environment = view.environment;
        // Because && binds tighter than ||, this reads as (environment present and no host) or
        // randomStart. Example: with an environment but no host the box is checked even when
        // randomStart is false. With no environment, randomStart alone decides.
        randomToggle.checked = environment != null && environment.host == null || gameOptions.randomStart;
        String randomText = app.ui13.GameBase.translate("RandomStart[i18n]: Random Start");
        TextLabel randomLabel = new TextLabel(randomText);
        app.model4.AlignedWidget randomCell = app.gui.column.Strings.labelCell(randomLabel, randomLabel);
        String randomDescription = app.ui13.GameBase.translate("RandomStartFactionETC[i18n]: Starting locations will be randomized when the game starts. Even though you selected faction 'A' you might end up playing as faction 'B' in the end.");
        widget.Element[] randomCells = {randomCell, app.ui13.GameBase.fill(new TextButton(randomDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(randomToggle))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", randomCells, 0), false);

        app.ui8.SimpleToggle handicapToggle = new app.ui8.SimpleToggle();
        app.setup.GameOptions handicapSettings = ui.ClientProvider.getOptions();
        boolean handicapDefault = gameOptions.handicaps;
        locale.ToggleSetting handicapOption = handicapSettings.handicap;
        // DEF means the client has no preference, so the game's handicaps default applies. Any
        // other value unboxes its Boolean flag.
        handicapToggle.checked = handicapOption != locale.ToggleSetting.DEF ? handicapOption.flag.booleanValue() : handicapDefault;
        String handicapText = app.ui13.GameBase.translate("Handicaps[i18n]: Handicaps");
        TextLabel handicapLabel = new TextLabel(handicapText);
        app.model4.AlignedWidget handicapCell = app.gui.column.Strings.labelCell(handicapLabel, handicapLabel);
        String handicapDescription = app.ui13.GameBase.translate("HandicapSystemETC[i18n]: If handicaps are enabled, players that are weaker during a game, receive a boost compared to stronger players.");
        widget.Element[] handicapCells = {handicapCell, new TextButton(handicapDescription), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(handicapToggle))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", handicapCells, 0), false);

        app.ui8.SimpleToggle fogToggle = new app.ui8.SimpleToggle();
        fogToggle.checked = gameOptions.fogOfWar;
        String fogText = app.ui13.GameBase.translate("FogOfWar[i18n]: Fog of War");
        TextLabel fogLabel = new TextLabel(fogText);
        app.model4.AlignedWidget fogCell = app.gui.column.Strings.labelCell(fogLabel, fogLabel);
        String fogDescription = app.ui13.GameBase.translate("FogOfWarETC[i18n]: If enabled, you will only be able to see enemy troops that are in your visibility range.");
        widget.Element[] fogCells = {fogCell, app.ui13.GameBase.fill(new TextButton(fogDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(fogToggle))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", fogCells, 0), false);

        app.ui8.SimpleToggle shroudToggle = new app.ui8.SimpleToggle();
        // The shroud setting is read through isEnabled. Its row adds an extra filler cell and uses
        // a different layout string from the other option rows.
        shroudToggle.checked = gameOptions.shroud.isEnabled();
        String shroudText = app.ui13.GameBase.translate("Shroud[i18n]: Shroud");
        TextLabel shroudLabel = new TextLabel(shroudText);
        app.model4.AlignedWidget shroudCell = app.gui.column.Strings.labelCell(shroudLabel, shroudLabel);
        app.model4.Spacer shroudFiller = app.ui13.GameBase.filler();
        String shroudDescription = app.ui13.GameBase.translate("ShroudETC[i18n]: If enabled, some objects on the map might be completely hidden for you and need to be explored first.");
        widget.Element[] shroudCells = {shroudCell, shroudFiller, new TextButton(shroudDescription), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(shroudToggle))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu(".-...", shroudCells, 0), false);

        app.ui8.SimpleToggle researchToggle = new app.ui8.SimpleToggle();
        researchToggle.checked = gameOptions.research;
        String researchText = app.ui13.GameBase.translate("Research[i18n]: Research");
        TextLabel researchLabel = new TextLabel(researchText);
        app.model4.AlignedWidget researchCell = app.gui.column.Strings.labelCell(researchLabel, researchLabel);
        String researchDescription = app.ui13.GameBase.translate("ResearchOptionETC[i18n]: If enabled, allows to do research.");
        widget.Element[] researchCells = {researchCell, app.ui13.GameBase.fill(new TextButton(researchDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(researchToggle))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", researchCells, 0), false);

        // Trade assets and trade troops each get their own menu over the same TradePermission
        // values. Each one selects by the ordinal of its own option, so the same
        // index-equals-ordinal rule applies as for difficulty.
        int permissionCount = stock.TradePermission.VALUES.length;
        app.ui8.ListMenu tradeAssetsMenu = new app.ui8.ListMenu(permissionCount);
        for (int i = 0; i < stock.TradePermission.VALUES.length; i++) {
            tradeAssetsMenu.addItem(stock.TradePermission.VALUES[i].toString(), null, null);
        }
        tradeAssetsMenu.select(gameOptions.tradeAssets.ordinal());
        String tradeAssetsText = app.ui13.GameBase.translate("TradeAssets[i18n]: Trade Assets");
        TextLabel tradeAssetsLabel = new TextLabel(tradeAssetsText);
        app.model4.AlignedWidget tradeAssetsCell = app.gui.column.Strings.labelCell(tradeAssetsLabel, tradeAssetsLabel);
        String tradeAssetsDescription = app.ui13.GameBase.translate("TradeAssetsInfoETC[i18n]: If enabled, allows sending assets to other factions.");
        widget.Element[] tradeAssetsCells = {tradeAssetsCell, app.ui13.GameBase.fill(new TextButton(tradeAssetsDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, tradeAssetsMenu)};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", tradeAssetsCells, 0), false);

        app.ui8.ListMenu tradeTroopsMenu = new app.ui8.ListMenu(stock.TradePermission.VALUES.length);
        for (int i = 0; i < stock.TradePermission.VALUES.length; i++) {
            tradeTroopsMenu.addItem(stock.TradePermission.VALUES[i].toString(), null, null);
        }
        tradeTroopsMenu.select(gameOptions.tradeTroops.ordinal());
        String tradeTroopsText = app.ui13.GameBase.translate("TradeTroops[i18n]: Trade Troops");
        TextLabel tradeTroopsLabel = new TextLabel(tradeTroopsText);
        app.model4.AlignedWidget tradeTroopsCell = app.gui.column.Strings.labelCell(tradeTroopsLabel, tradeTroopsLabel);
        String tradeTroopsDescription = app.ui13.GameBase.translate("TradeTroopsInfoETC[i18n]: If enabled, allows giving troops to other factions.");
        widget.Element[] tradeTroopsCells = {tradeTroopsCell, app.ui13.GameBase.fill(new TextButton(tradeTroopsDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, tradeTroopsMenu)};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", tradeTroopsCells, 0), false);

        // Four entries, with a separator in the second place. This menu has no select call, unlike
        // the other menus built here.
        app.ui8.ListMenu techMenu = new app.ui8.ListMenu(8);
        techMenu.addItem(app.ui13.GameBase.translate("Default[i18n]: Default"), null, null);
        techMenu.addSeparator();
        techMenu.addItem(app.ui13.GameBase.translate("StandardTech[i18n]: Standard Tech"), null, null);
        techMenu.addItem(app.ui13.GameBase.translate("CompleteTech[i18n]: Complete Tech"), null, null);
        String techText = app.ui13.GameBase.translate("InitialTech[i18n]: Initial Tech");
        TextLabel techLabel = new TextLabel(techText);
        app.model4.AlignedWidget techCell = app.gui.column.Strings.labelCell(techLabel, techLabel);
        String techDescription = app.ui13.GameBase.translate("InitialTechETC[i18n]: Sets an initial technology and overwrites the scenario defaults. The 'Standard Tech' is the very basic technology level.");
        widget.Element[] techCells = {techCell, app.ui13.GameBase.fill(new TextButton(techDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, techMenu)};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", techCells, 0), false);

        app.ui8.SimpleToggle superTroopsToggle = new app.ui8.SimpleToggle();
        superTroopsToggle.checked = gameOptions.superTroops;
        String superTroopsText = app.ui13.GameBase.translate("SuperTroops[i18n]: Super Troops");
        TextLabel superTroopsLabel = new TextLabel(superTroopsText);
        app.model4.AlignedWidget superTroopsCell = app.gui.column.Strings.labelCell(superTroopsLabel, superTroopsLabel);
        String superTroopsDescription = app.ui13.GameBase.translate("SuperTroopsETC[i18n]: If enabled, allows building of super troops such as orbital base stations.");
        widget.Element[] superTroopsCells = {superTroopsCell, app.ui13.GameBase.fill(new TextButton(superTroopsDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(superTroopsToggle))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", superTroopsCells, 0), false);

        app.ui8.SimpleToggle buildingToggle = new app.ui8.SimpleToggle();
        // The toggle stores the inverse of buildingLimited, so checked means unlimited. It is
        // created and passed on even when buildingOptionAvailable is false and its row is not
        // shown.
        buildingToggle.checked = !gameOptions.buildingLimited;
        if (gameOptions.buildingOptionAvailable) {
            String buildingText = app.ui13.GameBase.translate("UnlimitedBuilding[i18n]: Unlimited Building");
            TextLabel buildingLabel = new TextLabel(buildingText);
            app.model4.AlignedWidget buildingCell = app.gui.column.Strings.labelCell(buildingLabel, buildingLabel);
            String buildingDescription = app.ui13.GameBase.translate("UnlimitedBuildingETC[i18n]: When enabled, there is no sector limit for e.g. ore refineries. More than one can be placed per sector.");
            widget.Element[] buildingCells = {buildingCell, app.ui13.GameBase.fill(new TextButton(buildingDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(buildingToggle))};
            optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", buildingCells, 0), false);
        }

        // Map control lists the SteerMode values and selects by the current mode's ordinal, in the
        // same way as the menus above.
        int steerModeCount = spawn.SteerMode.values.length;
        app.ui8.ListMenu mapControlMenu = new app.ui8.ListMenu(steerModeCount);
        for (int i = 0; i < spawn.SteerMode.values.length; i++) {
            mapControlMenu.addItem(spawn.SteerMode.values[i].toString(), null, null);
        }
        mapControlMenu.select(gameOptions.mapControl.ordinal());
        String mapControlText = app.ui13.GameBase.translate("MapControl[i18n]: Map Control");
        TextLabel mapControlLabel = new TextLabel(mapControlText);
        app.model4.AlignedWidget mapControlCell = app.gui.column.Strings.labelCell(mapControlLabel, mapControlLabel);
        // The two translated paragraphs are joined with a blank line before replaceTokens runs, so
        // markup tokens in the second paragraph are processed along with the first.
        CharSequence mapControlDescription = text.markup.MarkupFormatter.replaceTokens(app.ui13.GameBase.translate("MapControlInformationETC[i18n]: Determines which troops we can control on the map. Generally just ours, but another fun mode is being able to control everything, including enemy troops.")
                + "\n\n"
                + app.ui13.GameBase.translate("MapControlGodModeETC[i18n]: {LINE}God Mode{/LINE}: allows even users that just watch the game, to control troops."));
        widget.Element[] mapControlCells = {mapControlCell, app.ui13.GameBase.fill(new TextButton(mapControlDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.wrap(mapControlMenu))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", mapControlCells, 0), false);

        // The Default entry is added and selected first, so it stays at index 0 ahead of the
        // percentage entries the loop adds.
        app.ui8.ListMenu startingAssetsMenu = new app.ui8.ListMenu(10);
        startingAssetsMenu.addItem(app.ui13.GameBase.translate("Default[i18n]: Default"), null, null);
        startingAssetsMenu.select(0);
        // Percent steps from 150% to 400%.
        for (int percent = 150; percent <= 400; percent = app.showcase.MessageUtil.notifyAndSum(percent, "%", startingAssetsMenu, null, null, percent, 50)) {
        }
        String startingAssetsText = app.ui13.GameBase.translate("StartingAssets[i18n]: Starting Assets");
        TextLabel startingAssetsLabel = new TextLabel(startingAssetsText);
        app.model4.AlignedWidget startingAssetsCell = app.gui.column.Strings.labelCell(startingAssetsLabel, startingAssetsLabel);
        String startingAssetsDescription = app.ui13.GameBase.translate("StartingAssetsSetupETC[i18n]: Allows setting the amount of starting assets each player receives when the game begins.");
        widget.Element[] startingAssetsCells = {startingAssetsCell, app.ui13.GameBase.fill(new TextButton(startingAssetsDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.wrap(startingAssetsMenu))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", startingAssetsCells, 0), false);

        // Exactly 17 presets are read, so TRUCE_PRESETS must hold at least that many or the loop
        // throws ArrayIndexOutOfBoundsException.
        app.ui8.ListMenu truceMenu = new app.ui8.ListMenu(17);
        for (int i = 0; i < 17; i++) {
            long truce = app.setup.GameOptions.TRUCE_PRESETS[i];
            // The zero preset is labelled as no truce and selected when reached, whatever
            // gameOptions.truce is, so it serves as the fallback selection.
            if (truce == 0L) {
                truceMenu.addItem(app.ui13.GameBase.translate("noTruce[i18n]: no Truce"), null, null);
                truceMenu.select(i);
            } else {
                truceMenu.addItem(app.time.DateFormat.toMinutesString(truce), null, null);
                // A non-zero preset equal to the game's truce is selected when reached. Because
                // the selection is set again as each match is met, the last select call in preset
                // order is the one made last. Example: if index 0 is zero and index 4 matches,
                // select(0) runs first and select(4) runs after it.
                if (truce == gameOptions.truce) {
                    truceMenu.select(i);
                }
            }
        }
        String truceText = app.ui13.GameBase.translate("InitialTruce[i18n]: Initial Truce");
        TextLabel truceLabel = new TextLabel(truceText);
        app.model4.AlignedWidget truceCell = app.gui.column.Strings.labelCell(truceLabel, truceLabel);
        String truceDescription = app.ui13.GameBase.translate("InitialTruceETC[i18n]: How long at game start, no attacks can take place.");
        widget.Element[] truceCells = {truceCell, app.ui13.GameBase.fill(new TextButton(truceDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.wrap(truceMenu))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", truceCells, 0), false);
        app.layout2.Orientation truceOrientation = app.layout2.Orientation.HORIZONTAL;
        optionsPanel.addChild(new app.ui8.OrientedBox(0), false);

        // Engine version selection.
        app.version.Variants catalog = app.version.Variants.instance;
        app.keys.PanelKey engineKey = engine.EngineVersionPanel.KEY;
        engine.EngineVersionPanel enginePanel = (engine.EngineVersionPanel) icons.Icons.DEFAULT.getIcon(engineKey);
        app.ui.MainPanel engineWrapper = new app.ui.MainPanel(enginePanel, 1);
        enginePanel.releases = catalog;
        app.advice.ListStyle engineListStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).getListStyle();
        int releaseCount = ((app.version.ReleaseInfo[]) catalog.variants).length;
        enginePanel.menu = new app.ui8.ListMenu(engineListStyle, releaseCount);
        for (int i = 0; i < ((app.version.ReleaseInfo[]) catalog.variants).length; i++) {
            enginePanel.menu.addItem(((app.version.ReleaseInfo[]) catalog.variants)[i].toString(), null, null);
        }
        app.version.ReleaseInfo release;
        if (environment != null) {
            // Newest release that is already out.
            app.version.Variants current = app.version.Variants.instance;
            long now = app.time.DateTime.currentMillis();
            // The walk runs from the newest index downward and stops at the first release whose
            // date is not after now. Example: with three releases dated past, past and future,
            // index 2 is skipped and index 1 is chosen. Once the index reaches 0 it takes element
            // 0 without checking its date, so the catalogue needs at least one release.
            int index = ((app.version.ReleaseInfo[]) current.variants).length - 1;
            while (true) {
                if (index <= 0) {
                    release = ((app.version.ReleaseInfo[]) current.variants)[0];
                    break;
                }
                release = ((app.version.ReleaseInfo[]) current.variants)[index];
                if (release.releaseDate.millis <= now) {
                    break;
                }
                index--;
            }
        } else {
            // Without an environment the last release in the array is taken whatever its release
            // date.
            app.version.ReleaseInfo[] releases = (app.version.ReleaseInfo[]) app.version.Variants.instance.variants;
            release = releases[releases.length - 1];
        }
        // The selection is written through the wrapper's target cast to EngineVersionPanel, and it
        // uses that panel's menu and releases.
        engine.EngineVersionPanel selectedPanel = (engine.EngineVersionPanel) engineWrapper.target;
        if (release != null) {
            app.ui8.ListMenu releaseMenu = selectedPanel.menu;
            app.version.Variants releaseCatalog = selectedPanel.releases;
            // The chosen release is matched to a menu index by its code. If no entry has the same
            // code, the index becomes -1 and select(-1) is called, as in the null case.
            int index = 0;
            while (true) {
                app.version.ReleaseInfo[] known = (app.version.ReleaseInfo[]) releaseCatalog.variants;
                if (index < known.length) {
                    if (release.code != known[index].code) {
                        index++;
                        continue;
                    }
                } else {
                    index = -1;
                }
                releaseMenu.select(index);
                break;
            }
        } else {
            selectedPanel.menu.select(-1);
        }
        String engineText = app.ui13.GameBase.translate("EngineVersion[i18n]: Engine Version");
        TextLabel engineLabel = new TextLabel(engineText);
        app.model4.AlignedWidget engineCell = app.gui.column.Strings.labelCell(engineLabel, engineLabel);
        String engineDescription = app.ui13.GameBase.translate("EngineVersionETC[i18n]: Defines the engine version to use for the game updater. A higher number is better but won't always work for everyone in multiplayer matches.");
        widget.Element[] engineCells = {engineCell, app.ui13.GameBase.fill(new TextButton(engineDescription)), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.wrap(engineWrapper))};
        optionsPanel.addChild(new app.gameui.GameSettingsMenu("-...", engineCells, 0), false);
        optionsPanel.addChild(app.ui13.GameBase.verticalGap(10), false);
        column.addChild(app.ui13.GameBase.verticalGap(2), false);
        app.layout2.Orientation timingOrientation = app.layout2.Orientation.HORIZONTAL;
        column.addChild(new app.ui8.OrientedBox(0), false);

        // Timing options depend on the game type.
        session.SessionDetails details;
        // Session details exist only when an environment is present. For a new local game the
        // timing summary receives null.
        if (environment != null) {
            details = environment.details;
        } else {
            details = null;
        }
        app.timecontrol.ClockSettings rules = gameState.ownerInfo;
        // The mode's ordinal decides which timing modes are offered and in what order. Ordinal 0
        // gives concurrent then concurrent fast, 1 gives the reverse, 2 gives sequential then
        // sequential fast, and 3 gives the reverse. Example: ordinal 1 puts TB_CONCURRENT_FAST
        // first. Ordinals 0 to 3 share the counts, spans and percent tables read above.
        int ordinal = rules.mode.ordinal();
        int[] turnPercents = app.timecontrol.TimeControls.percentSteps;
        long[] turnSpans = app.timecontrol.TimeControls.clockTimesMs;
        app.ui12.Summary timingSummary;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            // Any ordinal above 4 ends the whole form build with an
                            // ArenaException, so no create button is added.
                            String message = "Type not implemented: " + rules.mode;
                            throw new app.error2.ArenaException(message, 0);
                        }
                        // Ordinal 4 offers only RT. Its counts come from movesPerPeriod for the
                        // current span, its only span is the current one, and its percents come
                        // from singlePercent instead of the shared tables.
                        app.timecontrol.TimeMode[] modes = {app.timecontrol.TimeMode.RT};
                        long[] counts = app.timecontrol.TimeControls.movesPerPeriod(rules.span);
                        long limit = rules.turnLimit.value;
                        long span = rules.span;
                        long[] spans = {span};
                        int[] percents = app.timecontrol.TimeControls.singlePercent;
                        int percent = rules.percent;
                        timingSummary = new app.ui12.Summary(details, modes, counts, limit, spans, span, percents, percent);
                    } else {
                        app.timecontrol.TimeMode[] modes = {app.timecontrol.TimeMode.TB_SEQUENTIAL_FAST, app.timecontrol.TimeMode.TB_SEQUENTIAL};
                        long[] counts = app.timecontrol.TimeControls.countsAtLeast30();
                        long limit = rules.turnLimit.value;
                        long span = rules.span;
                        int percent = rules.percent;
                        timingSummary = new app.ui12.Summary(details, modes, counts, limit, turnSpans, span, turnPercents, percent);
                    }
                } else {
                    app.timecontrol.TimeMode[] modes = {app.timecontrol.TimeMode.TB_SEQUENTIAL, app.timecontrol.TimeMode.TB_SEQUENTIAL_FAST};
                    long[] counts = app.timecontrol.TimeControls.countsAtLeast30();
                    long limit = rules.turnLimit.value;
                    long span = rules.span;
                    int percent = rules.percent;
                    timingSummary = new app.ui12.Summary(details, modes, counts, limit, turnSpans, span, turnPercents, percent);
                }
            } else {
                app.timecontrol.TimeMode[] modes = {app.timecontrol.TimeMode.TB_CONCURRENT_FAST, app.timecontrol.TimeMode.TB_CONCURRENT};
                long[] counts = app.timecontrol.TimeControls.countsAtLeast30();
                long limit = rules.turnLimit.value;
                long span = rules.span;
                int percent = rules.percent;
                timingSummary = new app.ui12.Summary(details, modes, counts, limit, turnSpans, span, turnPercents, percent);
            }
        } else {
            app.timecontrol.TimeMode[] modes = {app.timecontrol.TimeMode.TB_CONCURRENT, app.timecontrol.TimeMode.TB_CONCURRENT_FAST};
            long[] counts = app.timecontrol.TimeControls.countsAtLeast30();
            long limit = rules.turnLimit.value;
            long span = rules.span;
            int percent = rules.percent;
            timingSummary = new app.ui12.Summary(details, modes, counts, limit, turnSpans, span, turnPercents, percent);
        }
        column.addChild(timingSummary, false);

        app.ui12.Summary joinSummary;
        app.ui12.Summary playerSummary;
        // Three cases: with no environment a local player setup is built, with an environment that
        // has a host a join summary is built, and with an environment but no host neither is
        // built. The summary not built stays null and is passed to GameScreen that way.
        if (environment == null) {
            // New local game: player setup.
            column.addChild(new app.ui8.OrientedBox(0), false);
            keys.FactoryKey playersKey = panels.PlayerSetup.KEY;
            panels.PlayerSetup playerSetup = (panels.PlayerSetup) icons.Icons.DEFAULT.getIcon(playersKey);
            playerSummary = new app.ui12.Summary(playerSetup);
            // The player setup offers no choice of public viewing.
            playerSummary.form = new app.setup.VisibilityForm(null);
            app.model4.LinearLayout setupContent = playerSetup.content;
            setupContent.removeAllChildren();
            // The player options section starts hidden behind its own toggle, which uses an
            // ActionRunner of kind 4 rather than the kind 0 used for the game options.
            app.tasks2.PanelBackdrop playerPanel = new app.tasks2.PanelBackdrop(16, 3);
            playerPanel.setVisibility(app.ui.state.Visibility.INVISIBLE_GONE);
            app.ui8.SimpleToggle playerToggle = new app.ui8.SimpleToggle();
            playerToggle.setEnabledState(app.ui.state.ButtonState.ENABLED_HIGHLIGHTED);
            playerToggle.checked = false;
            playerToggle.listener = new app.tasks2.ActionRunner(playerPanel, playerToggle, 4);
            String playerOptionsText = app.ui13.GameBase.translate("PlayerOptions[i18n]: Player Options");
            TextLabel playerOptionsLabel = new TextLabel(playerOptionsText);
            app.model4.AlignedWidget playerOptionsCell = app.gui.column.Strings.labelCell(playerOptionsLabel, playerOptionsLabel);
            widget.Element[] playerToggleCells = {playerToggle, app.ui13.GameBase.filler()};
            widget.Element[] playerHeaderCells = {playerOptionsCell, app.ui13.GameBase.withWidth(255, new app.gameui.GameSettingsMenu(".-", playerToggleCells, 0))};
            setupContent.addChild(new app.gameui.GameSettingsMenu("-.", playerHeaderCells, 0), false);
            setupContent.addChild(playerPanel, false);
            playerPanel.addChild(app.ui13.GameBase.verticalGap(10), false);
            app.skin.AbstractStyleParser watchSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
            app.advice.SliderRenderer watchStyle = app.gui.column.Strings.toggleStyle(watchSkin, watchSkin);
            (playerSetup.watchToggle = new app.ui8.SimpleToggle(watchStyle)).checked = false;
            LabelStyle watchLabelStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).labelStyle();
            String watchText = app.ui13.GameBase.translate("WatchAIvsAI[i18n]: Watch AI vs. AI");
            TextLabel watchLabel = new TextLabel(watchLabelStyle, watchText);
            app.model4.AlignedWidget watchCell = app.gui.column.Strings.labelCell(watchLabel, watchLabel);
            app.skin.AbstractStyleParser watchDescriptionSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
            ScrollingTextRenderer watchDescriptionStyle = new ScrollingTextRenderer(watchDescriptionSkin);
            String watchDescription = app.ui13.GameBase.translate("WatchAIvsAIETC[i18n]: Will allow to watch an AI vs. AI game.");
            widget.Element[] watchCells = {watchCell, new TextButton(watchDescriptionStyle, watchDescription), app.ui13.GameBase.horizontalGap(2), app.ui13.GameBase.withWidth(255, app.ui13.GameBase.fill(playerSetup.watchToggle))};
            playerPanel.addChild(new app.gameui.GameSettingsMenu("-...", watchCells, 0), false);
            app.advice.ListStyle countStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).getListStyle();
            // The menu is sized for one entry. The loop adds the text "1" once and then stops,
            // because on the next pass countIndex is already 1. The hotseat suffix branch needs
            // countIndex of at least 1 before the break, so that first entry is added with an
            // empty suffix.
            playerSetup.playerCountMenu = new app.ui8.ListMenu(countStyle, 1);
            int countIndex = 0;
            while (true) {
                String suffix = "";
                if (countIndex >= 1) {
                    break;
                }
                app.ui8.ListMenu countMenu = playerSetup.playerCountMenu;
                StringBuilder builder = new StringBuilder();
                int next = countIndex + 1;
                StringBuilder numbered = builder.append(String.valueOf(next));
                if (countIndex >= 1) {
                    suffix = " - " + "Hotseat[i18n]: Hotseat";
                }
                countMenu.addItem(numbered.append(suffix).toString(), null, null);
                countIndex = next;
            }
            playerSetup.playerCountMenu.select(0);
            playerSetup.playerCountMenu.listener = new selection.SelectionTask(playerSetup, 7);
            // Rows, name fields, gender menus and players are all one-element arrays for a single
            // slot, filled at index 0 from PlayerInfo.forIndex(0).
            playerSetup.rows = new app.model4.LinearLayout[1];
            playerSetup.nameFields = new ImageButton[1];
            playerSetup.genderMenus = new app.ui8.ListMenu[1];
            playerSetup.players = new game2.PlayerInfo[1];
            game2.PlayerInfo player = game2.PlayerInfo.forIndex(0);
            playerSetup.players[0] = player;
            ImageButton[] nameFields = playerSetup.nameFields;
            LabelWidget fieldStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).getFieldStyle();
            nameFields[0] = new ImageButton(fieldStyle, 20);
            playerSetup.nameFields[0].setText(app.ui13.GameBase.translate(player.name));
            // The gender icons use the skin's font scaled to 22, and each gender's symbol is
            // turned into a text element with -8 insets on every side.
            app.font.ScaledFont genderFont = app.font.ScaledFont.of(((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).font(), 22.0F);
            app.ui8.ListMenu[] genderMenus = playerSetup.genderMenus;
            int genderCount = app.profile.Gender.all.length;
            genderMenus[0] = new app.ui8.ListMenu(genderCount);
            for (int i = 0; i < app.profile.Gender.all.length; i++) {
                app.profile.Gender gender = app.profile.Gender.all[i];
                app.ui8.ListMenu genderMenu = playerSetup.genderMenus[0];
                String symbol = "" + gender.symbol;
                app.effects.TextElement symbolElement = new app.effects.TextElement(genderFont, symbol, -1);
                app.effects.InsetWrapper icon = new app.effects.InsetWrapper(symbolElement, -8, -8, -8, -8);
                genderMenu.addItem(null, icon, icon);
                // A gender is preselected when it is the same object as the player's difficulty
                // field. The comparison uses identity, not equals.
                if (player.difficulty == gender) {
                    playerSetup.genderMenus[0].select(i);
                }
            }
            app.ui8.ListMenu firstGenderMenu = playerSetup.genderMenus[0];
            // If no gender matched, index 2 is selected. The menu must therefore hold at least
            // three genders.
            if (firstGenderMenu.selectedIndex < 0) {
                firstGenderMenu.select(2);
            }
            String playerText = app.ui13.GameBase.translate("Player[i18n]: Player");
            app.model4.LinearLayout[] rows = playerSetup.rows;
            LabelStyle playerLabelStyle = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).labelStyle();
            TextLabel playerLabel = new TextLabel(playerLabelStyle, playerText);
            widget.Element[] playerCells = {app.gui.column.Strings.labelCell(playerLabel, playerLabel), app.ui13.GameBase.withWidth(185, playerSetup.nameFields[0]), app.ui13.GameBase.withWidth(70, playerSetup.genderMenus[0])};
            rows[0] = new app.gameui.GameSettingsMenu("-..", playerCells, 0);
            playerPanel.addChild(playerSetup.rows[0], false);
            playerPanel.addChild(app.ui13.GameBase.verticalGap(10), false);
            // The count menu's SelectionTask of kind 7 is invoked once by hand after the rows
            // exist, so whatever it does on a change also runs for the initial selection.
            playerSetup.playerCountMenu.listener.onChange();
            column.addChild(playerSummary, false);
            joinSummary = null;
        } else if (environment.host != null) {
            // Joining a hosted game.
            column.addChild(new app.ui8.OrientedBox(0), false);
            // The game counts as started once it has at least one turn. This flag, the ranked
            // flag, the timestamp and the owner's clock rules go into the join summary.
            long timestamp = world.getTimestamp();
            boolean started = world.getTurnCount() > 0;
            boolean ranked = gameState.ranked;
            context.ClientContext clientContext = core.Globals.context;
            app.maps.MapInfo mapInfo = gameState.map.info();
            app.timecontrol.ClockSettings joinRules = gameState.ownerInfo;
            session.SessionDetails joinDetails = environment.details;
            joinSummary = new app.ui12.Summary(clientContext, mapInfo, joinRules, joinDetails, timestamp, started, ranked);
            column.addChild(joinSummary, false);
            playerSummary = null;
        } else {
            playerSummary = null;
            joinSummary = null;
        }
        // The label is translated, uppercased and bolded, then passed through translate a second
        // time when the button text is built. It is framed by left and right glyphs rendered with
        // 140 and tinted with a fixed colour.
        String createText = text.markup.MarkupFormatter.bold(app.ui13.GameBase.translate("CreateGame[i18n]: Create Game").toUpperCase());
        CharSequence buttonText = text.markup.MarkupFormatter.replaceTokens(text.markup.MarkupFormatter.tint(-16720641,
                markup.GlyphText.of(glyphs.Glyph.LEFT).toText(140L) + "   " + app.ui13.GameBase.translate(createText) + "   " + markup.GlyphText.of(glyphs.Glyph.RIGHT).toText(140L)));
        app.ui8.Button createButton = new app.ui8.Button(buttonText);
        // GameScreen receives references to the view, every toggle, menu and summary built above
        // (including the null summary) and the chosen entry. Any new option that should affect the
        // created game has to be added to this argument list as well.
        createButton.stateListener = new app.tasks2.GameScreen(view, engineWrapper, nameField, joinSummary, startingAssetsMenu, aiSummary, entry, plusToggle, timingSummary, randomToggle, handicapToggle, fogToggle, shroudToggle, researchToggle, tradeAssetsMenu, tradeTroopsMenu,
                superTroopsToggle, buildingToggle, mapControlMenu, techMenu, truceMenu, playerSummary);
        adapter.addChild(app.ui13.GameBase.withHeight(50, createButton), false);
    }

    /**
     * Error counterpart of onSuccess, with the same kind numbers and the same target types. Most
     * branches log, restore the UI to a usable state or show the error. Some branches also
     * schedule a retry by writing a next-poll time.
     */
    @Override
    public final void onFailure(final Exception error) {
        int index = 0;
        switch (kind) {
            case 0: {
                app.crash.Diagnostics.logErrorException("Error polling pack size (pending).", error);
                // After a failure the next poll is set 180000 ms (3 minutes) ahead, sooner than
                // the 300000 ms used after a success.
                long nextPoll = app.time.DateTime.currentMillis() + 180000L;
                ((PackSizeIndicator) this.target).nextPoll = nextPoll;
                return;
            }
            case 1: {
                // After the popup, the panel is still filled with a ServerData whose four fields
                // all say <missing>, so it shows placeholders instead of staying empty.
                app.editor.AbstractFontRenderer.showMessagePopup("Could not load server data due to \"" + error
                        + "\". Missing data is indicated as \"<missing>\".", null);
                info.ServerData missing = new info.ServerData();
                missing.title = "<missing>";
                missing.description = "<missing>";
                missing.version = "<missing>";
                missing.status = "<missing>";
                ((ServerInfoPanel) this.target).show(missing);
                return;
            }
            case 2: {
                // The terminal is reached through the AdminCommand's holder, which is a Binding
                // whose target is the AdminTerminal. The success branch for kind 2 uses the same
                // path.
                AdminTerminal terminal = (AdminTerminal) ((binding.Binding) ((AdminCommand) this.target).holder).target;
                String desc = "" + error;
                EditorBase editor = terminal.editor;
                // The caret is moved to the end of the text first, so the error line and the new
                // prompt are appended after earlier output instead of at the cursor.
                editor.setCaretPosition(((app.collect.TextBuilder) editor.getText()).length());
                editor.insertText("ERROR: " + desc + "\n");
                editor.insertText("> ");
                terminal.refresh();
                app.crash.Diagnostics.logErrorException("Error (in admin terminal).", error);
                return;
            }
            // The target is a TaskRunner whose target is a Label. The label is hidden before the
            // error is shown.
            case 3: {
                ((app.gameui.Label) ((TaskRunner) this.target).target).hide();
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            case 4: {
                // The retry time is taken from the app's clock plus 120000 ms (2 minutes). The
                // success branch does not set it.
                app.crash.Diagnostics.logErrorException("Error loading users for ELO table.", error);
                // Try again in a bit.
                long nextRefresh = app.config.ConfigReport.getApp().currentTime() + 120000L;
                ((ranking.EloTable) this.target).nextRefresh = nextRefresh;
                return;
            }
            case 5: {
                app.crash.Diagnostics.logWarnException("Error loading rankings.", error);
                // A MainScreen gets null ranks. A RankingsScreen instead gets a placeholder panel,
                // and its search, previous and next buttons are set back to ENABLED so the user
                // can search again.
                if (this.target instanceof app.screens.MainScreen) {
                    ((app.screens.MainScreen) this.target).showRanks(null);
                    return;
                }
                ranking.RankingsScreen rankings = (ranking.RankingsScreen) this.target;
                rankings.results.removeAllChildren();
                rankings.results.addChild(new views.PanelWrapper("[ERROR 418]"), true);
                app.panels.StateButton searchButton = rankings.searchButton;
                app.ui.state.ButtonState enabled = app.ui.state.ButtonState.ENABLED;
                searchButton.setState(enabled);
                rankings.previousButton.setState(enabled);
                rankings.nextButton.setState(enabled);
                return;
            }
            case 6: {
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            // Kinds 7 and 8 pass the error on: kind 7 to the DispatchCallback held as the
            // CallbackTask's target, kind 8 to the AvatarPartsCallback target.
            case 7:
                ((DispatchCallback) ((app.tasks.CallbackTask) this.target).target).fail(error);
                return;
            case 8:
                ((avatar.AvatarPartsCallback) this.target).fail(error);
                return;
            case 9: {
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            // The target is a BackgroundTask whose payload is a Label. That label is hidden before
            // the error is shown, matching the success branch for kind 10.
            case 10: {
                ((app.gameui.Label) ((app.callbacks.BackgroundTask) this.target).payload).hide();
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            case 11: {
                // Login is enabled again before the error is shown, so the screen does not stay
                // locked after a failed guest registration.
                LoginScreen screen = ((RegisterButtonAction) this.target).screen;
                LoginScreen.setLoginDisabled(screen, false);
                app.error.FatalError message = app.error.FatalError.wrap(error, "ErrorRegisteringAsGuestX[i18n]: Error registering as guest: \"{0}\".", error);
                LoginScreen.showError(error, message);
                return;
            }
            case 12: {
                // The handler's owner is the LoginScreen and its payload is the sign-in provider,
                // which is also passed into the error message.
                ActionHandler handler = (ActionHandler) this.target;
                LoginScreen.setLoginDisabled((LoginScreen) handler.owner, false);
                app.editor.AbstractFontRenderer.show(app.error.FatalError.wrap(error, "ErrorLoggingInViaXErrYETC[i18n]: Error logging in via {0}: \"{1}\".",
                        (app.backend2.BaseProvider) handler.payload, error), null);
                return;
            }
            // Kind 13 only logs a warning; the chat screen's avatar loader is left as it was.
            case 13:
                app.crash.Diagnostics.logWarnException("Error loading user info (hiding user-link).", error);
                return;
            case 14: {
                // The document container is emptied and given a translated error label before the
                // warning is logged.
                docs.DocumentTask documentTask = (docs.DocumentTask) this.target;
                documentTask.container.removeAllChildren();
                documentTask.container.setContent(new TextLabel(app.ui13.GameBase.translate("ErrorLoadingDocument[i18n]: Error loading document.")));
                app.crash.Diagnostics.logWarnException("Error loading document.", error);
                return;
            }
            // The SyncManager failure path is in the shared helper above.
            case 15:
                notifyFailure(error);
                return;
            // In this case the target is the DispatchCallback that issued the load as kind 17, so
            // a failed save load falls back to a new chess game on that outer callback.
            case 16:
                app.crash.Diagnostics.logWarnException("Chess: error loading game.", error);
                ((DispatchCallback) this.target).startNewGame();
                return;
            // Here the failure comes from the games list itself, so this instance starts the new
            // game, and its own target must be the ScreenHolder that showGame expects.
            case 17:
                app.crash.Diagnostics.logWarnException("Chess: error loading games list.", error);
                startNewGame();
                return;
            case 18: {
                // An empty slot array goes to buildLanMenu, so the LAN menu is still built, only
                // with no saved games.
                app.crash.Diagnostics.logWarnException("Error loading games.", error);
                // Show an empty list.
                app.save.SaveSlot[] noSlots = new app.save.SaveSlot[0];
                ((game.lobby.LanGameScreen) this.target).buildLanMenu(noSlots);
                return;
            }
            case 19: {
                ((game.lobby.ConnectTask) this.target).listener.hide();
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            case 20: {
                ((game.lobby.ConnectCallback) this.target).dialog.hide();
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            case 21: {
                // The target label is set to the translated word for an error instead of an
                // address.
                app.crash.Diagnostics.logWarnException("Error obtaining global IP.", error);
                String errorText = app.ui13.GameBase.translate("Error[i18n]: Error");
                ((TextLabel) this.target).setText(errorText);
                return;
            }
            case 22: {
                ((app.admin.ManageSubmissionsPage) this.target).toolbar.close();
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            case 23:
                // Logged at info level without the exception. Kinds 24 and 25 below only log a
                // warning and leave the image as it was.
                app.crash.Diagnostics.logInfo("Error loading user for existing translation text.");
                return;
            case 24:
                app.crash.Diagnostics.logWarnException("Error loading map image.", error);
                return;
            case 25:
                app.crash.Diagnostics.logWarnException("Error loading map image.", error);
                return;
            case 26: {
                ((app.calendar.TemplatesScreen) this.target).dialog.hide();
                app.editor.AbstractFontRenderer.show(error, null);
                return;
            }
            // The leaving flag makes sure the pool page is closed only once, whether a success
            // with a null value or this failure reaches it first. The close happens only while a
            // PoolCallback is the handle's current value.
            case 27: {
                app.crash.Diagnostics.logWarnException("Error ending auto-join pool.", error);
                app.calendar.MatchmakingPoolPage poolPage = (app.calendar.MatchmakingPoolPage) ((handles.PoolHandle) this.target).page;
                if (!poolPage.leaving) {
                    poolPage.leaving = true;
                    poolui.PoolCallback poolCallback = (poolui.PoolCallback) poolPage.handle.target.current;
                    if (poolCallback != null) {
                        ((MatchmakingPage) poolCallback.page).content.close();
                    }
                }
                return;
            }
            // The lambda captures the error and runs through libGDX's postRunnable, so the popup
            // is shown on the render thread, not on the thread that reported the failure.
            case 30:
                // on the game's thread, as the connection's reader tells it
                com.badlogic.gdx.Gdx.app.postRunnable(() -> app.editor.AbstractFontRenderer.show(error, null));
                return;
            // The next count check is set 45000 ms ahead, compared with the 10000 ms used after a
            // success.
            case 28:
                app.crash.Diagnostics.logErrorException("Error obtaining number of connected users.", error);
                ((GameSearchPage) ((ranking.OnlineCounter) this.target).state).searchEnd = app.config.ConfigReport.getApp().currentTime() + 45000L;
                return;
            // Same hand-over as notifyFailure, but on a PollingTask, and with failed set to true.
            // The waiting completions are taken under the lock, the field is cleared and they get
            // onError outside the lock.
            default: {
                app.collect.ObjectList listeners;
                synchronized (((polling.PollingTask) this.target).lock) {
                    polling.PollingTask pollingTask = (polling.PollingTask) this.target;
                    listeners = pollingTask.listeners;
                    pollingTask.listeners = null;
                    pollingTask.lastUpdate = app.time.DateTime.currentMillis();
                    ((polling.PollingTask) this.target).failed = true;
                }
                if (listeners != null) {
                    for (; index < listeners.size; index++) {
                        ((app.async.Completion) listeners.get(index)).onError(error);
                    }
                }
                return;
            }
        }
    }

    /** As a sign-in listener (kind 12): the identity token is the value of a success. */
    @Override
    public final void onToken(final String idToken) {
        onSuccess(idToken);
    }

    /**
     * Success dispatcher. It casts the value to the type the kind produces, so for example kind 0
     * expects a Long, kind 17 a SaveSlot array, and the default a PoolStatus. A value of the wrong
     * type throws ClassCastException. Several kinds chain further requests whose callbacks come
     * back into this class or into types built here.
     */
    @Override
    public final void onSuccess(final Object value) {
        app.ids.Value noKey = null;
        int index = 0;
        switch (kind) {
            case 0: {
                // The value is unboxed, so a null Long here would throw a NullPointerException.
                Long pending = (Long) value;
                long pendingCount = pending;
                PackSizeIndicator indicator = (PackSizeIndicator) this.target;
                if (pendingCount > 0L) {
                    // A positive count is shown after a fixed prefix, and zero or a negative count
                    // hides the indicator.
                    indicator.show("\u21af\u2009" + pending);
                } else {
                    indicator.hide();
                }
                // The next poll is always scheduled 300000 ms (5 minutes) later, whether the
                // indicator was shown or hidden.
                indicator.nextPoll = app.time.DateTime.currentMillis() + 300000L;
                return;
            }
            case 1: {
                info.ServerData serverData = (info.ServerData) value;
                ((ServerInfoPanel) this.target).show(serverData);
                return;
            }
            case 2: {
                app.text2.TextLines textLines = (app.text2.TextLines) value;
                AdminTerminal terminal = (AdminTerminal) ((binding.Binding) ((AdminCommand) this.target).holder).target;
                String output = textLines.toString();
                EditorBase editor = terminal.editor;
                editor.setCaretPosition(((app.collect.TextBuilder) editor.getText()).length());
                editor.insertText(output);
                editor.insertText("> ");
                terminal.refresh();
                return;
            }
            case 3: {
                // Avatar part loaded. The label is hidden, and the new assembly is then appended
                // to the component list of the selection currently bound on the components screen.
                // Nothing is appended when either the screen callback or the current command is
                // null.
                app.avatar.LayerKeyHolder holder = (app.avatar.LayerKeyHolder) value;
                TaskRunner runner = (TaskRunner) this.target;
                ((app.gameui.Label) runner.target).hide();
                avatar.ComponentCallback partsCallback = ((app.avatar2.AvatarEditorScreen) ((app.avatar2.ActionHandler) ((app.collect.Builder) runner.payload).secondary).target).partsCallback;
                app.avatar.AvatarAssembly assembly = holder.assembly;
                avatar.ComponentCallback screenCallback = (avatar.ComponentCallback) ((binding.Binding) partsCallback.owner).callback;
                if (screenCallback != null) {
                    AvatarComponentsScreen componentsScreen = (AvatarComponentsScreen) screenCallback.owner;
                    componentsScreen.popup.hide();
                    AdminCommand command = (AdminCommand) componentsScreen.selection.binding.current;
                    if (command != null) {
                        app.ids.Pair pair = (app.ids.Pair) command.holder;
                        app.avatar.AvatarAssembly[] components = ((avatar.ComponentFactory) ((binding.Binding) pair.second).target).components;
                        // Append the new part to a copy of the array.
                        Object[] resized = (Object[]) Array.newInstance(components.getClass().getComponentType(), components.length + 1);
                        System.arraycopy(components, 0, resized, 0, components.length);
                        resized[resized.length - 1] = assembly;
                        // setParts receives the enlarged copy, and the old components array is
                        // left as it was. Example: 3 parts become a new 4-element array with the
                        // loaded assembly at index 3.
                        app.avatar.AvatarAssembly[] updatedComponents = (app.avatar.AvatarAssembly[]) resized;
                        ((binding.Binding) pair.second).setParts(updatedComponents);
                    }
                }
                return;
            }
            case 4: {
                // The value lists the user ids the server currently reports. The tab caption shows
                // their count, then rows for ids no longer listed are removed along with their
                // four cache entries, and ids not yet shown are collected for loading.
                app.ids.EntryList remoteIds = (app.ids.EntryList) value;
                ranking.EloTable table = (ranking.EloTable) this.target;
                avatar.ComponentCallback header = table.header;
                if (header != null) {
                    long count = remoteIds.buffer.size;
                    ((ranking.EloTitle) header.owner).tab.caption = app.ui13.GameBase.translate("LIVEListing[i18n]: LIVE Listing") + ": " + count;
                }
                int rowIndex = 0;
                int removed = 0;
                ranking.EloList list;
                // Remove users that are no longer listed.
                while (true) {
                    // The list and its rows are read again on every pass, so removals made through
                    // removeUser are seen by the size check.
                    list = (ranking.EloList) table.list;
                    app.model4.WidgetGroup rows = ((ranking.EloAdapter) (ranking.EloModel) list.view.model).rows;
                    if (rowIndex >= rows.children.size) {
                        break;
                    }
                    app.account.UserId id = ((ranking.EloRow) rows.getChild(rowIndex)).data.user.getId();
                    // A removed user is also dropped from the rating, stats, profile and avatar
                    // caches. The removed flag records that the table changed even if nothing new
                    // arrives.
                    if (!remoteIds.contains(id)) {
                        list.removeUser(id);
                        table.ratingCache.remove(id);
                        table.statsCache.remove(id);
                        table.profileCache.remove(id);
                        table.avatarCache.remove(id);
                        removed = 1;
                    }
                    rowIndex++;
                }
                // Collect users that are not listed yet.
                app.ids.EntryList newUsers = null;
                int idIndex = 0;
                while (true) {
                    long position = idIndex;
                    if (position >= remoteIds.buffer.size) {
                        break;
                    }
                    app.account.UserId id = (app.account.UserId) remoteIds.get(position);
                    if (!list.view.userIds.contains(id)) {
                        // The list of new users is created only when the first unknown id is
                        // found, with room for every remote id. If it stays null, no load is
                        // started.
                        if (newUsers == null) {
                            long capacity = remoteIds.buffer.size;
                            newUsers = new app.ids.EntryList(capacity);
                        }
                        newUsers.add(id);
                    }
                    idIndex++;
                }
                if (newUsers != null) {
                    app.asset.ValueHolder profilesFuture = new app.asset.ValueHolder(null);
                    app.asset.ValueHolder ratingsFuture = new app.asset.ValueHolder(null);
                    app.asset.ValueHolder statsFuture = new app.asset.ValueHolder(null);
                    // Profiles, ratings and stats are requested in parallel into three holders
                    // registered with one AsyncLoader group. UserListLoader is set as the group's
                    // done callback, so it runs after all three loads report.
                    app.asset.AsyncLoader group = app.asset.AsyncLoader.create();
                    context.ClientContext tableContext = table.context;
                    api.UserApi userApi = ((services.Services) tableContext.services).users;
                    app.asset.ProgressCallback trackedProfiles = group.newDecodedLoad(profilesFuture);
                    app.ids.Pair profileRef = table.profileRef;
                    context.ClientContext clientContext = core.Globals.context;
                    profiles.Profile profile;
                    ids.Lookup lookup;
                    // The profile lookup comes from the local cache index when a client context
                    // exists and the table has a profile. Otherwise the default lookup is used.
                    if (clientContext != null && (profile = (profiles.Profile) profileRef.first) != null) {
                        lookup = ((cache.LocalCache) clientContext.cache).index.lookup(profile.category, profile.range.start, profile.limit);
                    } else {
                        lookup = ids.Lookup.DEFAULT;
                    }
                    userApi.fetchProfiles(trackedProfiles, lookup, newUsers);
                    services.Services tableServices = (services.Services) tableContext.services;
                    tableServices.users.fetchRatings(group.newDecodedLoad(ratingsFuture), newUsers);
                    tableServices.stats.fetchStats(group.newDecodedLoad(statsFuture), newUsers);
                    group.setCallDone(new boot.UserListLoader(table, newUsers, profilesFuture, ratingsFuture, statsFuture, 1));
                } else if (removed != 0) {
                    ranking.EloTable.rebuild(table);
                } else {
                    app.ui.state.Visibility gone = app.ui.state.Visibility.INVISIBLE_GONE;
                    list.loadingView.setVisibility(gone);
                    app.ui.state.Visibility visible = app.ui.state.Visibility.VISIBLE;
                    list.view.setVisibility(visible);
                }
                return;
            }
            case 5: {
                // A MainScreen just receives the rows. A RankingsScreen re-enables its buttons and
                // clears its results, and only builds a list when its results switch is checked.
                // Otherwise the results area stays empty.
                if (this.target instanceof app.screens.MainScreen) {
                    ((app.screens.MainScreen) this.target).showRanks((rankdata.DataRow[]) value);
                    return;
                }
                rankdata.DataRow[] results = (rankdata.DataRow[]) value;
                ranking.RankingsScreen rankings = (ranking.RankingsScreen) this.target;
                app.panels.StateButton searchButton = rankings.searchButton;
                app.ui.state.ButtonState enabled = app.ui.state.ButtonState.ENABLED;
                searchButton.setState(enabled);
                rankings.previousButton.setState(enabled);
                rankings.nextButton.setState(enabled);
                app.model4.LinearLayout resultsBox = rankings.results;
                resultsBox.removeAllChildren();
                if (rankings.resultsSwitch.isChecked()) {
                    ComponentKey listKey = ranking.RankingList.KEY;
                    ranking.RankingList rankingList = (ranking.RankingList) ((icons.IconLinkResolver) rankings.factory).getIcon(listKey);
                    lists.RankingListView listView = new lists.RankingListView(rankingList);
                    chat.UserManager userService = rankings.session.users;
                    rankingList.userService = userService;
                    // Every existing RankingRow's user and opponent badges are bound to the
                    // session's user service before the list view is shown.
                    int childIndex = 0;
                    while (true) {
                        app.model4.WidgetGroup rows = rankingList.rows;
                        if (childIndex >= rows.children.size) {
                            break;
                        }
                        widget.Element element = rows.getChild(childIndex);
                        if (element instanceof ranking.RankingRow) {
                            ranking.RankingCell cell = ((ranking.RankingRow) element).cell;
                            cell.userBadge.bindService(userService);
                            cell.opponentBadge.bindService(userService);
                        }
                        childIndex++;
                    }
                    listView.listener = new avatar.ComponentCallback(this, 19);
                    resultsBox.addChild(listView, true);
                    int resultIndex = 0;
                    app.collect.ObjectList avatars;
                    app.collect.ObjectList opponents;
                    app.collect.ObjectList listedUsers;
                    // Add or update users, avatars and opponents.
                    while (true) {
                        int length = results.length;
                        avatars = listView.avatars;
                        opponents = listView.opponents;
                        listedUsers = listView.users;
                        if (resultIndex >= length) {
                            break;
                        }
                        rankdata.DataRow row = results[resultIndex];
                        users.User human = row.user;
                        if (human != null) {
                            int found = listedUsers.indexOf(human, false);
                            app.film.Picture avatar = row.avatar;
                            users.User opponent = row.opponent;
                            if (found >= 0) {
                                listedUsers.set(found, human);
                                avatars.set(found, avatar);
                                opponents.set(found, opponent);
                            } else {
                                listedUsers.add(human);
                                avatars.add(avatar);
                                opponents.add(opponent);
                            }
                        }
                        resultIndex++;
                    }
                    ranking.RankingList targetList = listView.list;
                    targetList.rows.removeAllChildren();
                    // The second pass builds one row per result in result order. With an empty
                    // result array the cleared rows stay empty.
                    if (results.length > 0) {
                        for (int i = 0; i < results.length; i++) {
                            rankdata.DataRow dataRow = results[i];
                            app.rating.RankEntry rankEntry = dataRow.entry;
                            app.account.UserId userId = rankEntry.userId;
                            users.User rowUser;
                            app.film.Picture rowAvatar;
                            users.User rowOpponent;
                            // The labelled block finds the listed user whose id equals the entry's
                            // user id and takes the avatar and opponent at the same index. With a
                            // null id or no match, all three are null and the row shows no name,
                            // location or badges.
                            search: {
                                if (userId != null) {
                                    for (int j = 0; j < listedUsers.size; j++) {
                                        if (((users.User) listedUsers.get(j)).id.equals(userId)) {
                                            rowUser = (users.User) listedUsers.get(j);
                                            rowAvatar = (app.film.Picture) avatars.get(j);
                                            rowOpponent = (users.User) opponents.get(j);
                                            break search;
                                        }
                                    }
                                }
                                rowUser = null;
                                rowOpponent = null;
                                rowAvatar = null;
                            }
                            ComponentKey cellKey = ranking.RankingCell.KEY;
                            ranking.RankingCell cell = (ranking.RankingCell) ((icons.IconLinkResolver) targetList.factory).getIcon(cellKey);
                            ranking.RankingRow rankingRow = new ranking.RankingRow(cell);
                            // Both badges share one ComponentCallback of kind 15 for the row, and
                            // their RowListeners are told apart by 0 for the user and 1 for the
                            // opponent.
                            avatar.ComponentCallback rowCallback = new avatar.ComponentCallback(rankingRow, 15);
                            ranking.RowListener userListener = new ranking.RowListener(rowCallback, 0);
                            ProfileBinder userBadge = cell.userBadge;
                            userBadge.listener = userListener;
                            ranking.RowListener opponentListener = new ranking.RowListener(rowCallback, 1);
                            ProfileBinder opponentBadge = cell.opponentBadge;
                            opponentBadge.listener = opponentListener;
                            chat.UserManager listService = targetList.userService;
                            userBadge.bindService(listService);
                            opponentBadge.bindService(listService);
                            TextLabel lastLabel = cell.lastLabel;
                            TextLabel locationLabel = cell.locationLabel;
                            TextLabel nameLabel = cell.nameLabel;
                            TextLabel rankLabel = cell.rankLabel;
                            buttons.StateIcon dateIcon = cell.dateIcon;
                            TextLabel dateLabel = cell.dateLabel;
                            userBadge.bind(rowUser, null, rowAvatar);
                            userBadge.setProfile(rowOpponent != null ? rowOpponent.id : null);
                            opponentBadge.bind(rowOpponent, null, null);
                            rankLabel.setText(rankEntry.rank + ".");
                            nameLabel.setText(rowUser != null ? rowUser.displayName() : null);
                            String locationText;
                            if (rowOpponent != null) {
                                StringBuilder builder = new StringBuilder(" @");
                                locationText = builder.append(rowOpponent.location).toString();
                            } else {
                                locationText = null;
                            }
                            locationLabel.setText(locationText);
                            app.time.DateTime date = rankEntry.date;
                            // A date fills the label and shows the icon, while a missing date
                            // clears the label and hides the icon; hasDate records which case
                            // applied.
                            if (date != null) {
                                dateLabel.setText(text.markup.MarkupFormatter.replaceTokens(date.format("{MMM} {D}, {hh}:{mm}")));
                                dateIcon.setVisibility(app.ui.state.Visibility.VISIBLE);
                            } else {
                                dateLabel.setText(null);
                                dateIcon.setVisibility(app.ui.state.Visibility.INVISIBLE_GONE);
                            }
                            cell.hasDate = rankEntry.date != null;
                            results.LastResult last = dataRow.last;
                            results.ResultInfo lastResult = last != null ? last.result : null;
                            cell.resultView.show(lastResult);
                            // The last-result label reads last.result.date directly, so a present
                            // last entry must have a non-null result.
                            lastLabel.setText(last != null ? app.ui13.GameBase.translateFormat("LastX[i18n]: Last: {0}", last.result.date.format("{YYYY}-{MM}-{DD}"))
                                    : null);
                            app.model4.LinearLayout listRows = targetList.rows;
                            listRows.addChild(rankingRow, false);
                            app.skin.AbstractStyleParser separatorSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
                            app.advice.LabelLayout2 separatorStyle = app.gui.column.Strings.separatorStyle(separatorSkin, separatorSkin);
                            app.layout2.Orientation horizontal = app.layout2.Orientation.HORIZONTAL;
                            // Each row is followed by a horizontal separator, so the rows box
                            // holds twice as many children as there are results.
                            listRows.addChild(new app.ui8.OrientedBox(separatorStyle, horizontal), false);
                            rankingRow.listener = new avatar.ComponentCallback(targetList, 17);
                        }
                    }
                    return;
                }
                return;
            }
            case 6:
                // Simulator start is in the helper above.
                startGameSession(value);
                return;
            case 7: {
                // The store is passed on to the DispatchCallback held by the CallbackTask, which
                // is the success counterpart of kind 7's failure path.
                app.ids.EntryStore store = (app.ids.EntryStore) value;
                ((DispatchCallback) ((app.tasks.CallbackTask) this.target).target).succeed(store);
                return;
            }
            case 8: {
                app.ids.EntryStore store = (app.ids.EntryStore) value;
                // The entries are sorted in place with a MultiComparator built with 2 before being
                // copied into an array of the same size, so the parts are handed on in sorted
                // order.
                app.task.MultiComparator comparator = new app.task.MultiComparator(2);
                store.buffer.sort(comparator);
                app.collect.ObjectList entries = store.buffer;
                // The long size is narrowed to int, so the array size is only correct while the
                // store holds fewer than 2^31 entries.
                app.avatar.AvatarAssembly[] assemblies = new app.avatar.AvatarAssembly[(int) (long) entries.size];
                while (true) {
                    long position = index;
                    if (position >= entries.size) {
                        break;
                    }
                    assemblies[index] = ((app.avatar.LayerKeyHolder) store.get(position)).assembly;
                    index++;
                }
                ((avatar.AvatarPartsCallback) this.target).succeed(assemblies);
                return;
            }
            case 9:
                // Game options form is in the helper above.
                showGameOptions(value);
                return;
            case 10: {
                app.i18n.Localizer localizer = (app.i18n.Localizer) value;
                // The loading label is hidden, the received localizer is applied, and the login
                // screen's language list is refreshed so it shows the new texts.
                app.callbacks.BackgroundTask backgroundTask = (app.callbacks.BackgroundTask) this.target;
                ((app.gameui.Label) backgroundTask.payload).hide();
                app.i18n.ActiveBundle.apply(localizer, null);
                ((LoginStateTask) backgroundTask.target).owner.languageList.refresh();
                return;
            }
            case 11: {
                // The value pairs an email with a password. Both go to the theme's login together
                // with a CredentialsCallback of kind 5 and the state of the auto-login button.
                app.ids.Pair credentials = (app.ids.Pair) value;
                String email = (String) credentials.first;
                String password = (String) credentials.second;
                LoginScreen screen = ((RegisterButtonAction) this.target).screen;
                screen.theme.login(new CredentialsCallback(this, email, password, 5), email, password, true, screen.autoLoginButton.checked);
                return;
            }
            case 12: {
                // The token arrives here from onToken. It is sent with the provider's platform
                // code and server client id, and the reply goes to an ActionCallback of kind 13
                // targeting this instance.
                String token = (String) value;
                ActionHandler handler = (ActionHandler) this.target;
                LoginScreen screen = (LoginScreen) handler.owner;
                chat.UserManager userService = screen.theme;
                ActionCallback loginCallback = new ActionCallback(this, 13);
                app.backend2.GoogleSignInProvider signInProvider = (app.backend2.GoogleSignInProvider) handler.payload;
                userService.loginWith(loginCallback, signInProvider.platform.code, signInProvider.serverClientId, token, null, true, screen.autoLoginButton.checked);
                return;
            }
            case 13: {
                // The user's avatar is loaded into the chat screen's loader, which is then made
                // visible.
                users.User user = (users.User) value;
                app.view.ChatScreen chatScreen = (app.view.ChatScreen) this.target;
                chatScreen.avatarLoader.setUser(user);
                app.ui.state.Visibility visible = app.ui.state.Visibility.VISIBLE;
                chatScreen.avatarLoader.setVisibility(visible);
                return;
            }
            case 14: {
                // The container's old content is removed, and the document is wrapped in a
                // DocumentView with the task's style.
                markup.TextBuilder document = (markup.TextBuilder) value;
                docs.DocumentTask documentTask = (docs.DocumentTask) this.target;
                documentTask.container.removeAllChildren();
                app.model4.AlignedWidget documentView = views.PanelWrapper.wrap(new controls.DocumentView(document), documentTask.style);
                documentTask.container.setContent(documentView);
                return;
            }
            case 15: {
                app.ids.EntryStore store = (app.ids.EntryStore) value;
                // A non-empty store leads to a sync request through a TaskRunner of kind 10 that
                // carries the store. An empty one is flushed into the manager's history directly.
                long count = store.buffer.size;
                app.mail.SyncManager manager = (app.mail.SyncManager) this.target;
                if (count > 0L) {
                    manager.manager.requestSync(new TaskRunner(this, store, 10), false);
                } else {
                    app.mail.SyncManager.flushHistory(manager, store);
                }
                return;
            }
            case 16: {
                // This instance was built by kind 17 with the outer callback as its target, so the
                // loaded game is shown through that outer callback's showGame.
                app.server.GameContext record = (app.server.GameContext) value;
                ((DispatchCallback) this.target).showGame(record);
                return;
            }
            case 17: {
                app.save.SaveSlot[] slots = (app.save.SaveSlot[]) value;
                // Only the first slot is loaded, through a new callback of kind 16 whose target is
                // this instance. A null or empty array starts a new game instead.
                if (slots != null && slots.length >= 1) {
                    app.chess.ChessGame.getInstance().loadStream(new DispatchCallback(this, 16), slots[0].path);
                } else {
                    startNewGame();
                }
                return;
            }
            case 18: {
                app.save.SaveSlot[] slots = (app.save.SaveSlot[]) value;
                // Arrays.sort uses the slots' natural ordering, so SaveSlot must be Comparable and
                // the array must hold no nulls. The failure branch passes an empty array instead.
                Arrays.sort(slots);
                ((game.lobby.LanGameScreen) this.target).buildLanMenu(slots);
                return;
            }
            case 19: {
                // Kinds 19 and 20 run the same steps and differ only in how the LanGameScreen is
                // reached. The waiting UI is hidden, and if a join handle exists, its multiplayer
                // panel is hidden. The match is launched only when the screen launcher still has a
                // callback.
                app.server.TaskHolder session = (app.server.TaskHolder) value;
                game.lobby.ConnectTask connectTask = (game.lobby.ConnectTask) this.target;
                connectTask.listener.hide();
                app.checkout.UploadTask joinHandle = (app.checkout.UploadTask) ((app.checkout.GameFormController) ((game.lobby.LanGameScreen) connectTask.owner.context).hostContext.target).payload;
                if (joinHandle != null) {
                    game.lobby.MultiplayerScreen joinScreen = (game.lobby.MultiplayerScreen) joinHandle.target;
                    joinScreen.multiplayerPanel.hide();
                    if (((app.callbacks.ScreenLauncher) joinScreen.context.target).callback != null) {
                        app.tasks2.MainMenu preload = new app.tasks2.MainMenu(10);
                        new app.boot.StatePlay(preload, null, null).launch(new app.version.CallbackTask(session, 17));
                    }
                }
                return;
            }
            case 20: {
                app.server.TaskHolder session = (app.server.TaskHolder) value;
                game.lobby.ConnectCallback connectCallback = (game.lobby.ConnectCallback) this.target;
                connectCallback.dialog.hide();
                app.checkout.UploadTask joinHandle = (app.checkout.UploadTask) ((app.checkout.GameFormController) ((game.lobby.LanGameScreen) connectCallback.owner.owner).hostContext.target).payload;
                if (joinHandle != null) {
                    game.lobby.MultiplayerScreen joinScreen = (game.lobby.MultiplayerScreen) joinHandle.target;
                    joinScreen.multiplayerPanel.hide();
                    if (((app.callbacks.ScreenLauncher) joinScreen.context.target).callback != null) {
                        app.tasks2.MainMenu preload = new app.tasks2.MainMenu(10);
                        new app.boot.StatePlay(preload, null, null).launch(new app.version.CallbackTask(session, 17));
                    }
                }
                return;
            }
            case 21: {
                String message = (String) value;
                ((TextLabel) this.target).setText(message);
                return;
            }
            case 22: {
                app.cache.locale.LocaleSession localeSession = (app.cache.locale.LocaleSession) value;
                // The id list starts with room for half as many ids as there are pages. Example:
                // 10 pages give an initial capacity of 5.
                long capacity = localeSession.getSize() / 2L;
                app.ids.EntryList userIds = new app.ids.EntryList(capacity);
                // Collect each author once.
                while (true) {
                    long position = index;
                    if (position >= localeSession.getSize()) {
                        break;
                    }
                    app.account.UserId userId = localeSession.getPage(position).resolveLocale();
                    // Null ids and ids already collected are skipped, so each author is requested
                    // once. The users are then loaded through a TaskCallback of kind 21 that
                    // carries the locale session.
                    if (userId != null && !userIds.contains(userId)) {
                        userIds.add(userId);
                    }
                    index++;
                }
                ((app.cache.locale.LanguageModule) (services.Module) ((app.admin.ManageSubmissionsPage) this.target).model.getView()).session.loadUsers(new TaskCallback(this, localeSession, 21), userIds);
                return;
            }
            case 23: {
                users.User user = (users.User) value;
                // The header row and the author's language selector are shown only when the loaded
                // user is the author of the current translation. A null user, translation, author
                // or author id leaves them unchanged.
                if (user != null) {
                    app.admin.TranslatePanel translationEditor = (app.admin.TranslatePanel) this.target;
                    translations.Translation translation = translationEditor.translation;
                    if (translation != null) {
                        translations.Author author = translation.author;
                        if ((author != null ? author.userId : null) != null && (author != null ? author.userId : noKey).equals(user.id)) {
                            translationEditor.headerRow.setVisibility(app.ui.state.Visibility.VISIBLE);
                            translationEditor.languageSelector.setUser(user);
                        }
                    }
                }
                return;
            }
            case 24: {
                app.film.Picture picture = (app.film.Picture) value;
                ((calendar.MapPreview) this.target).image.setPicture(picture);
                return;
            }
            case 25: {
                app.film.Picture picture = (app.film.Picture) value;
                ((calendar.PoolItem) this.target).image.setPicture(picture);
                return;
            }
            case 26: {
                // The loading view is removed, and the scroller is added only if it is not already
                // there, so repeat loads do not add it twice. The old rows are cleared before each
                // pool entry gets a row with an item view and a separator.
                app.ids.EntryStore store = (app.ids.EntryStore) value;
                app.calendar.TemplatesScreen templatesScreen = (app.calendar.TemplatesScreen) this.target;
                app.model4.LinearLayout listBox = templatesScreen.list;
                listBox.remove(templatesScreen.loadingView);
                app.gui.column.TouchScroller scroller = templatesScreen.scroller;
                if (!listBox.contains(scroller)) {
                    listBox.addChild(scroller, true);
                }
                app.asset.Holder rowsHolder = templatesScreen.rowsHolder;
                ((app.calendar.ScreenState) rowsHolder.value).layout.removeAllChildren();
                int rowIndex = 0;
                while (true) {
                    // This loop leaves the method with return once every entry has a row, so the
                    // case never reaches the next label.
                    long position = rowIndex;
                    if (position >= store.buffer.size) {
                        return;
                    }
                    pools.PoolEntry poolEntry = (pools.PoolEntry) store.get(position);
                    app.calendar.ScreenState poolList = (app.calendar.ScreenState) rowsHolder.value;
                    app.model4.LinearLayout row = app.ui13.GameBase.verticalBox(2);
                    admin.ItemKey itemKey = calendar.PoolItem.KEY;
                    calendar.PoolItem poolItem = (calendar.PoolItem) ((icons.IconLinkResolver) poolList.delegate).getIcon(itemKey);
                    PoolEntryView entryView = new PoolEntryView(poolItem, 8);
                    poolItem.action = new calendar.EntryAction(entryView, 11);
                    entryView.listener = new calendar.RowAction(poolList, entryView, row, 1);
                    poolItem.owner = poolList.panel;
                    entryView.setEntry(poolEntry);
                    row.addChild(entryView, false);
                    app.skin.AbstractStyleParser separatorSkin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
                    app.advice.LabelLayout2 separatorStyle = app.gui.column.Strings.separatorStyle(separatorSkin, separatorSkin);
                    app.layout2.Orientation horizontal = app.layout2.Orientation.HORIZONTAL;
                    row.addChild(new app.ui8.OrientedBox(separatorStyle, horizontal), false);
                    poolList.layout.addChild(row, false);
                    rowIndex++;
                }
            }
            case 27:
                // Only a null value causes the page to leave the pool. Any other pair is ignored.
                // The leaving flag means the close happens at most once, shared with the failure
                // path.
                if ((app.ids.Pair) value == null) {
                    app.calendar.MatchmakingPoolPage poolPage = (app.calendar.MatchmakingPoolPage) ((handles.PoolHandle) this.target).page;
                    if (!poolPage.leaving) {
                        poolPage.leaving = true;
                        poolui.PoolCallback poolCallback = (poolui.PoolCallback) poolPage.handle.target.current;
                        if (poolCallback != null) {
                            ((MatchmakingPage) poolCallback.page).content.close();
                        }
                    }
                }
                return;
            case 30: {
                // New Game hosted from the LAN screen (Dispatcher kind 30): its match opens on the
                // session, and the game's setup closes, on the game's thread (the connection's reader
                // tells it)
                app.server.TaskHolder session = (app.server.TaskHolder) value;
                // The match is launched first and then the setup task is marked done, both on the
                // render thread.
                com.badlogic.gdx.Gdx.app.postRunnable(() -> {
                    new app.boot.StatePlay(new app.tasks2.MainMenu(10), null, null).launch(new app.version.CallbackTask(session, 17));
                    ((app.tasks2.ActionTask) this.target).succeed();
                });
                return;
            }
            case 28: {
                Long newCount = (Long) value;
                long count = newCount;
                ranking.OnlineCounter counter = (ranking.OnlineCounter) this.target;
                GameSearchPage page = (GameSearchPage) counter.state;
                // The counter text changes only when the count differs from the stored value. Zero
                // or a negative count shows a dash. The next check is scheduled 10000 ms ahead in
                // either case.
                if (count != page.searchStart) {
                    page.searchStart = newCount;
                    counter.setText(newCount.longValue() > 0L ? String.valueOf(newCount) : "-");
                }
                // Next check.
                long nextCheck = app.config.ConfigReport.getApp().currentTime() + 10000L;
                ((GameSearchPage) counter.state).searchEnd = nextCheck;
                return;
            }
            default: {
                pools.PoolStatus status = (pools.PoolStatus) value;
                ids.Version offersVersion = status.offers;
                // Each version counts as unchanged when it is null or does not differ from the one
                // the task holds. Example: offers unchanged, pools null and players changed leads
                // to a restart. Only when all three are unchanged are the listeners completed.
                if (offersVersion == null || !offersVersion.differsFrom(((polling.PollingTask) this.target).offers)) {
                    ids.Version poolsVersion = status.pools;
                    if (poolsVersion == null || !poolsVersion.differsFrom(((polling.PollingTask) this.target).pools)) {
                        ids.Version playersVersion = status.players;
                        if (playersVersion == null || !playersVersion.differsFrom(((polling.PollingTask) this.target).players)) {
                            // Nothing changed: notify listeners.
                            app.collect.ObjectList listeners;
                            // The hand-over matches the failure path, but failed is set to false
                            // and each completion gets onComplete outside the lock.
                            synchronized (((polling.PollingTask) this.target).lock) {
                                polling.PollingTask pollingTask = (polling.PollingTask) this.target;
                                listeners = pollingTask.listeners;
                                pollingTask.listeners = null;
                                pollingTask.lastUpdate = app.time.DateTime.currentMillis();
                                ((polling.PollingTask) this.target).failed = false;
                            }
                            if (listeners != null) {
                                for (; index < listeners.size; index++) {
                                    ((app.async.Completion) listeners.get(index)).onComplete();
                                }
                            }
                            return;
                        }
                    }
                }
                ((polling.PollingTask) this.target).restart();
                return;
            }
        }
    }

    /**
     * Builds a fresh chess game with a single slot for player index 0, assigns players using that
     * entry's player id with true, and shows it through showGame on this instance.
     */
    public void startNewGame() {
        app.server.GameContext record = app.server.GameContext.create(chess.Game.newGame(), game2.PlayerSlot.create(game2.PlayerInfo.forIndex(0), 0));
        ((chess.Game) record.rules).assignPlayers(record.getEntry(0).player.id, true);
        showGame(record);
    }

    /**
     * The target must be a ScreenHolder whose screen is a ChessScreen. The root is cleared and the
     * menu is added before the board, and then both components get the same game record. The
     * loading and ready flags change only after the layout is set up.
     */
    public void showGame(app.server.GameContext record) {
        // Replace the current content with menu and board.
        ((chessui.ChessScreen) ((app.icons.ScreenHolder) this.target).screen).chessLayout.root.removeAllChildren();
        chessui.ChessLayout menuLayout = ((chessui.ChessScreen) ((app.icons.ScreenHolder) this.target).screen).chessLayout;
        menuLayout.root.addChild(menuLayout.menu, false);
        chessui.ChessLayout boardLayout = ((chessui.ChessScreen) ((app.icons.ScreenHolder) this.target).screen).chessLayout;
        boardLayout.root.addChild(boardLayout.board, true);
        chessui.ChessScreen chessScreen = (chessui.ChessScreen) ((app.icons.ScreenHolder) this.target).screen;
        chessui.ChessLayout chessLayout = chessScreen.chessLayout;
        ((chessui.ChessMenu) chessLayout.menu.content).game = record;
        ((app.ui4.ChessBoardController) chessLayout.board.content).gameHolder = record;
        // The flags are written inside a synchronized block on the screen's lock, so a thread that
        // reads them under the same lock sees loading false together with ready true.
        synchronized (chessScreen.lock) {
            chessui.ChessScreen currentScreen = (chessui.ChessScreen) ((app.icons.ScreenHolder) this.target).screen;
            currentScreen.loading = false;
            currentScreen.ready = true;
            return;
        }
    }
}
