package app.boot;

import app.animation.Easing;
import app.animation.SlideEffect;
import app.asset.AssetCache;
import app.config.ConfigReport;
import app.behavior.ForwardingHandle;
import app.model4.LinearLayout;
import app.model4.TransitionNode;
import game.GameState;
import music.Acoustic;
import app.asset.LoadListener;
import app.async.Callback;
import app.client.MapStore;
import app.error.FatalError;
import app.ids.IntCode;
import app.modpack.PackLocator;
import app.parse.ScenarioLoader;
import app.server.SyncTask;
import app.tasks2.MainMenu;
import app.version.CallbackTask;
import app.vfs.Openable;
import game2.AiDifficulty;
import media.discovery.GameSession;
import music.BackgroundMusic;
import scheduling.ChannelId;
import app.editor2.ActionTask;
import app.editor3.MissionSummaryScreen;
import app.editor3.SpeedPanel;
import app.game.ui2.ConfirmAction;
import confirm.ConfirmButton;
import app.timecontrol.TimeControls;
import app.ui8.Button;
import app.platform.Platform;
import client.ClientApp;
import client.GameOverlay;
import icons.Icons;
import app.ui8.StateListenerAdapter;
import app.editor3.PathPanel;
import app.editor3.SwapHost;
import app.editor4.ResourceLoadTask;
import app.hud3.GaugeView;
import app.hud3.HudUpdater;
import app.hud3.JoinTask;
import app.editor3.UnitSelectionPanel;
import app.ui8.ImageButton;
import app.ui2.JoinButton;
import app.model4.AlignedWidget;
import app.ui.state.Visibility;
import app.hud3.MenuBuilder;
import app.hud3.MinimapView;
import app.hud3.OverlayLayer;
import app.editor2.StateAwareAction;
import app.geometry.Insets;
import app.geometry2.Size;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.ui3.CanvasPainter;
import app.icons.ViewHandle;
import app.map.MapView;
import app.mapview.MapScreen;
import app.model4.WidgetGroup;
import app.state.BaseState2;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui2.BasicPanel;
import app.vfs.VfsFile;
import controller.GameController;
import app.state.StateFactory;
import icons.ForwardingView;
import widget.Element;

/**
 * The in-match state: it loads the HUD resources, receives its GameController from the loader
 * (TaskCallback kind 25 sets session before the transition is dispatched), and shows the map
 * with the player's input handler. On leaving it goes back to the menu it was opened from, or to
 * the editor when an output file is set.
 */
public final class StatePlay extends BaseState2
{
	/**
	 * The menu that the match was opened from; back() returns to it.
	 */
	public final MenuItem app;

	/**
	 * The editor file of a test play, or null for a normal match.
	 */
	public final VfsFile engine;

	/**
	 * Extra data handed on by the opener: the saga that a campaign's stage was played from, or null.
	 */
	public final Object extra;

	/**
	 * Set by the loader before the transition to this state, so it is never null once shown.
	 */
	public GameController session;

	/**
	 * True when the loaded game has more than one turn and a review is offered.
	 */
	public boolean reviewRequested;

	/**
	 * True while the review is shown; the HUD stays hidden then.
	 */
	public boolean reviewPending;

	public MapView mapView;

	public GameInputHandler inputHandler;

	/**
	 * The HUD's hold on the match (its input state and playback); created with the scene.
	 */
	public SwapHost settingsPanel;

	/**
	 * The element that shows the map screen of the match; its target is the MapScreen of mapView.
	 */
	public ForwardingView mapRenderer;

	/**
	 * The hint path shown over the map; the hints overlay shows while it has segments.
	 */
	public final PathPanel hintsPanel = new PathPanel(null);

	/**
	 * The match's objectives; the objectives overlay shows while they are marked shown.
	 */
	public final ObjectivesPanel objectivesPanel = new ObjectivesPanel();

	/**
	 * False once the state that the input handler is bound to is cleared.
	 */
	public boolean active = true;

	/**
	 * True while an in-game screen covers the map; the HUD is hidden then.
	 */
	public boolean inGame;

	/**
	 * Whether the start, hints, objectives and stage overlays are shown; HudUpdater toggles them
	 * and runs their animations on each change.
	 */
	public boolean startVisible;

	public boolean hintsVisible;

	public boolean objectivesVisible;

	public boolean stageVisible;

	/**
	 * The music that HudUpdater plays: the main loop, and the layer that fades in (by fadeAlpha,
	 * 0 to 1) while the overview is shown; null while none plays.
	 */
	public BackgroundMusic updateTimer;

	public BackgroundMusic pollTimer;

	public float fadeAlpha;

	/**
	 * The map's music lists that HudUpdater plays: the entry loop, the layer that fades in over
	 * it, and the loop once the match runs; read from the map's state with the scene.
	 */
	public Acoustic[] capitalIcons, unitIcons, resourceIcons;

	/**
	 * The HUD panels and the transitions that show and hide them; HudUpdater swaps them when the
	 * session phase changes. Created with the scene.
	 */
	public TransitionNode rootAnim, disjoinAnim, leftMenuAnim, leftPanelAnim, settingsAnim, startAnim, hintsAnim, objectivesAnim, stageAnim;

	public LinearLayout rootLayout, disjoinLayout, leftMenuLayout, mapLayout, startLayout, hintsLayout, objectivesLayout, stageLayout;

	public SettingsLayout settingsLayout;
	public SpeedPanel speedPanel;

	/**
	 * The objectives and technology views that the HUD's menu opens on the root (ActionDispatcher),
	 * and the hints view posted on the stage while no match runs (ActionTask); the technology tree
	 * is created with the scene, the others are null until the match's HUD provides them.
	 */
	public ForwardingHandle objectivesView, technologyTree, hintsView;

	/**
	 * The HUD's message panel: its view is the TranslatorView over the ListPanel2 whose header
	 * shows the clock info of an event's popup (GameInputHandler.setListener); the HUD sets it.
	 */
	public final ViewHandle messageQueue = new ViewHandle();

	/** The mission's summary on the HUD (its results and end of the mission); created with the scene. */
	public MissionSummaryScreen summary;

	/** The match's display settings; the unit selection panel follows its panelEnabled flag. */
	private final PlayConfig config = new PlayConfig();

	public StatePlay(Object app, VfsFile engine, Object extra)
	{
		super(StateFactory.create(MenuBuilder.menuType));

		this.app = (MenuItem) app;
		this.engine = engine;
		this.extra = extra;
		this.reviewRequested = false;
		this.reviewPending = false;
	}

	/**
	 * Starts the tutorial of the channel: a match from the single player menu whose loader
	 * (CallbackTask kind 18) finds the tutorial's pack and map.
	 */
	public static void startTutorial(ChannelId tutorial)
	{
		new StatePlay(new MainMenu(10), null, null).launch(new CallbackTask(tutorial, 18));
	}

	/**
	 * Plays a game session from the multiplayer menu; the loader (CallbackTask kind 20) joins the
	 * session and opens its map from the synchronised state.
	 */
	public static void openSession(GameSession session)
	{
		new StatePlay(new MainMenu(9), null, null).launch(new CallbackTask(session, 20));
	}

	/**
	 * A newly created session is played like any other: see openSession.
	 */
	public static void startNewGame(GameSession session)
	{
		openSession(session);
	}

	/**
	 * Loads map mapId from the pack's file (a fifth of the progress); ResultCallback kind 2 then
	 * sets the game up against the AI of the given difficulty and opens it through
	 * openMapFromSave. tutorial is the tutorial's channel, or null for a normal match. The
	 * callback fails when the pack is not installed.
	 */
	public static void openMapById(Callback callback, PackLocator pack, IntCode mapId, AiDifficulty difficulty, ChannelId tutorial)
	{
		Openable file = pack != null ? ((MapStore) GameRegistry.context.cacheProvider).openFile(pack) : null;

		if (file == null) {
			callback.onFailure(new FatalError("MapIsNotInstalledRequiredAssetsMissingETC[i18n]: Map is not installed, i.e. the required assets are missing and could not be loaded."));
			return;
		}
		ScenarioLoader.getInstance().open(new ResultCallback(callback, tutorial, difficulty, 2), 5, mapId, file, true, true);
	}

	/**
	 * Loads the effects of the session's map from its pack; ResultCallback kind 0 then hands the
	 * callback the GameController of the map file, the effects and the session. The callback
	 * fails when the map is not installed.
	 */
	public static void openMapFromSave(Callback callback, SyncTask session)
	{
		Openable file = ((MapStore) GameRegistry.context.cacheProvider).openFile(session.getPresence().getPack());

		if (file == null) {
			callback.onFailure(new FatalError("MapIsNotInstalledRequiredAssetsMissingETC[i18n]: Map is not installed, i.e. the required assets are missing and could not be loaded."));
			return;
		}
		ScenarioLoader.getInstance().open(new ResultCallback(callback, file, session, 0), 2, null, file, true, true);
	}

	/**
	 * Loads the HUD resources, then lets the loader build the session; ResourceLoadTask kind 1
	 * hands it the callback that dispatches this state when the session is ready.
	 */
	public final void postTask(LoadListener loader)
	{
		// the HUD's art comes with the start-up's loader tree (StartupTask2), started once; a match waits for its end
		synchronized (AssetCache.lock) {
			if (!AssetCache.ready) {
				AssetCache.ready = true;
				ConfigReport.dispatch(new StartupTask2(0L, null));
			}
		}
		AssetCache.whenLoaded(new ResourceLoadTask(this, loader, 1));
	}

	public final void launch(LoadListener loader)
	{
		postTask(loader);
	}

	public final void enter(LoadListener loader)
	{
		postTask(loader);
	}

	public final void start(LoadListener loader)
	{
		postTask(loader);
	}

	public final void run(LoadListener loader)
	{
		postTask(loader);
	}

	/**
	 * The map view of the match; created with the scene.
	 */
	public final MapView getSettings()
	{
		return mapView;
	}

	public final MapView getView()
	{
		return mapView;
	}

	public final PlayConfig getConfig()
	{
		return config;
	}

	/**
	 * session must be set before this runs: the map view shows it and the input handler sends
	 * its inputs to it.
	 */
	@Override public final Element createScene()
	{
		// the HUD drives the match each frame and shows the panels of the session's phase
		HudUpdater root = new HudUpdater(this, null);

		inputHandler = new GameInputHandler(this);
		summary = new MissionSummaryScreen(inputHandler);
		technologyTree = new app.editor3.TechnologyTree(inputHandler);
		mapView = new MapView(session, false, inputHandler);
		mapView.delegate = this;
		settingsPanel = new SwapHost(this);
		mapRenderer = new BasicPanel(new MapScreen(null, mapView));

		GameState map = session.tracker.currentWorld().getState();
		capitalIcons = map.reserves.collect(session.network);
		unitIcons = map.fleets.collect(session.network);
		resourceIcons = map.depots.collect(session.network);

		// the map's slot lies beneath the others
		leftPanelAnim = overlay(root);
		// the standings over the map, beneath the panels: a row a side, its rank, name and score
		root.appendChild(GameBase.leftMiddle(new GaugeView(session)));
		rootAnim = overlay(root);
		disjoinAnim = overlay(root);
		leftMenuAnim = overlay(root);
		settingsAnim = overlay(root);
		startAnim = overlay(root);
		hintsAnim = overlay(root);
		objectivesAnim = overlay(root);
		stageAnim = overlay(root);
		rootLayout = GameBase.createColumn(4);
		// the lobby's Join (JoinTask): a touch takes you a free faction of the match
		UnitSelectionPanel lobby = new UnitSelectionPanel(0);
		lobby.delegate = this;
		ImageButton colour = new ImageButton(24);
		// no colour is offered: its toggle stays gone, so your settings keep theirs
		AlignedWidget colourToggle = GameBase.centerMiddle(colour);
		colourToggle.setVisibility(Visibility.INVISIBLE_GONE);
		JoinButton join = new JoinButton();
		join.stateListener = new JoinTask(lobby, null, colourToggle, colour, null,
				new DispatchTask[0], GameRegistry.context);
		rootLayout.addChild(GameBase.centerMiddle(join), true);
		disjoinLayout = GameBase.createColumn(4);
		// while the match waits for its start: Start, a joined player's ready, starts it for all
		// (the watch panel's ActionDispatcher kind 4)
		app.editor3.WatchPanel watch = new app.editor3.WatchPanel();
		watch.delegate = this;
		Button start = new Button(GameBase.translate("Start[i18n]: Start"));
		start.stateListener = new app.checkout.ActionDispatcher(watch, 4);
		disjoinLayout.addChild(GameBase.centerMiddle(start), true);
		leftMenuLayout = GameBase.createColumn(4);
		mapLayout = GameBase.createColumn(4);
		mapLayout.addChild(mapRenderer, true);
		settingsLayout = new SettingsLayout();
		startLayout = GameBase.createColumn(4);
		hintsLayout = GameBase.createColumn(4);
		objectivesLayout = GameBase.createColumn(4);
		stageLayout = GameBase.createColumn(4);
		// the match's controls, plain buttons while the HUD's art (MenuBuilder) isn't loaded
		speedPanel = new SpeedPanel();
		speedPanel.delegate = this;
		settingsLayout.addChild(GameBase.rightTop(controls()), true);
		// the HUD's own speed panel, with the HUD's art
		if (resource instanceof MenuBuilder) {
			settingsLayout.addChild(speedPanel.buildSpeedPanel(), true);
			// the mission's summary (its items, the time left, the victory progress), bottom right
			settingsLayout.addChild(GameBase.rightTop(summary.buildLayout()), false);
			settingsLayout.addChild(GameBase.leftTop(minimap((MenuBuilder) resource)), false);
		}
		// the client as the map's alerts reach it: the game's chat over the map takes them
		ClientApp client = new ClientApp();
		client.overlayHolder.current = new GameOverlay(new app.ui2.SettingsPanel(Icons.DEFAULT).settingsPanel);
		Platform.instance.getContext().app = client;
		// the community panel over the match, as over each screen, its chat shown; a LAN game's
		// chat joins it (MainPanel.attachGame)
		app.ui.MainPanel panel = GameRegistry.context.getPanel();
		panel.setMatch(this, false, true, false);
		app.server.ClientConnection lan = session.host.getLanSession();
		panel.attachGame(lan != null ? lan.channel : null, session.resolver);
		root.appendChild(GameBase.wrapPanel(panel));
		return root;
	}

	/**
	 * The speed steps up to a phone's 400% (SpeedPanel's own action sets your speed), and Menu,
	 * which opens the game menu at each touch and shows the row with Resign beneath.
	 */
	private LinearLayout controls()
	{
		LinearLayout row = GameBase.horizontalBox(6);
		for (int step : TimeControls.turnLimitSteps) {
			if (step <= 400) {
				Button button = new Button(step == 0 ? GameBase.translate("Pause[i18n]: Pause") : step + "%");
				button.stateListener = new ActionTask(speedPanel, step, 4);
				row.addChild(button, false);
			}
		}
		Button menu = new Button(GameBase.translate("Menu[i18n]: Menu"));
		menu.stateListener = new StateListenerAdapter() {
			@Override
			public void onToggleOff()
			{
				if (leftMenuLayout.children.size == 0) {
					// the game overview's resign row (ActionPanel's overview wants the players' icon art)
					boolean[] confirmed = { false };
					Button resign = new ConfirmButton(GameBase.translate("Resign[i18n]: Resign"), session, confirmed, 1);
					resign.stateListener = new ConfirmAction(session, confirmed, 1);
					leftMenuLayout.addChild(GameBase.leftTop(resign), true);
				}
				// the game menu over the match (the interrupted-game menu), whose Save Copy saves a copy of a saved game
				// and whose Leave Game (the launcher's accept) leaves the match
				app.callbacks.ScreenLauncher gameMenu = new app.callbacks.ScreenLauncher(gameSource(), GameRegistry.context, new app.gameui.GameSettingsMenu(), new app.editor6.MapInfoView());
				gameMenu.onAccepted = StatePlay.this::back;
				GameBase.instance.handlePress(gameMenu);
			}
		};
		row.addChild(menu, false);
		return row;
	}

	/**
	 * The minimap (MinimapView under its frame, OverlayLayer) and its toggle (StateAwareAction):
	 * a touch on the toggle, or the minimap's key, opens and closes it (the config's panelEnabled).
	 */
	private LinearLayout minimap(MenuBuilder art)
	{
		UnitSelectionPanel panel = new UnitSelectionPanel(0);
		panel.delegate = this;
		com.android.billingclient.api.d holder = new com.android.billingclient.api.d(panel, null, 29);
		LinearLayout group = GameBase.createColumn(0);
		group.addChild(new OverlayLayer(panel, new SimpleBoxRenderer(new SimpleBoxFactory(Insets.of(0, 0, 0, 0),
				Size.of(0, 0), art.panelE)), new MinimapView(new CanvasPainter(this, 9), holder)), false);
		StateAwareAction toggle = new StateAwareAction(panel, art.buildOptions(false), holder, group);
		toggle.stateListener = new StateListenerAdapter() {
			@Override
			public void onToggleOff()
			{
				config.panelEnabled = !config.panelEnabled;
			}
		};
		LinearLayout row = GameBase.horizontalBox(4);
		row.addChild(toggle, false);
		row.addChild(group, false);
		return row;
	}

	/**
	 * The match's game as the game menu knows it: a single player session over its own controller
	 * (LocalGameController, RemoteGameController), which offers Save Copy; any other the session.
	 */
	private app.server.GameSource gameSource()
	{
		SyncTask host = session.host;

		if (host instanceof app.server.LocalSession) return new app.local.LocalGameController((app.server.LocalSession) host);
		if (host instanceof app.server.RemoteSession) return new app.remote.RemoteGameController((app.server.RemoteSession) host);
		return session;
	}

	/**
	 * A HUD slot over the map whose panels slide in and out.
	 */
	private static TransitionNode overlay(WidgetGroup root)
	{
		TransitionNode node = new TransitionNode(SlideEffect.create(500L, Easing.POPPER_LIM, 0));

		root.appendChild(node);
		return node;
	}

	@Override public final void onEnter()
	{
		GameRegistry.context.getPanel().detachGame(this);
	}

	/**
	 * Once a frame: the HUD (HudUpdater) advances the session.
	 */
	@Override public final void onExit()
	{
	}

	/**
	 * Pauses the session so that no more inputs are sent once the state is left.
	 */
	@Override public final void update()
	{
		GameController session = this.session;

		if (session != null) session.pause();
	}

	/**
	 * Leaves the match: to the editor loading the output file when one is set, or to the menu
	 * it was opened from otherwise.
	 */
	public final void back()
	{
		VfsFile outputFile = this.engine;

		if (extra instanceof StateSaga) {
			((StateSaga) extra).resume();
		} else if (outputFile != null) {
			new StateEdit((MapActions) app, false).loadMap(outputFile);
		} else {
			GameRegistry.dispatch(new DefaultMenuItem(app));
		}
	}

	@Override public final String toString()
	{
		return "StatePlay";
	}
}
