/*
 * Stage-selection state for a mission that shares one QuestCollection, host, with the states it
 * starts. createScene lays out a loader holding a listener panel and a slide transition, builds a
 * row with a configuration button, starts looping music chosen by the mission's progress and
 * attaches the registry's main panel. onEnter undoes the panel link and pauses host and music.
 * selectPage hands the chosen index to a new StatePlay, resume saves progress and shows a fresh
 * saga over the same host, and applyFlags credits achievement counters before moving on to an
 * editor or a menu. createScene, selectPage, update, onExit, applyFlags and resume all read host
 * without a null check, so it must be set before the scene is built.
 */
package app.boot;

import app.achievements2.BonusAchievements;
import app.animation.Easing;
import app.animation.SlideEffect;
import app.callbacks.ScreenLauncher;
import app.campaign.CampaignConfigPage;
import app.client.MapStore;
import app.client.ProfileStore;
import app.client.UsageTracker;
import app.async.Callback;
import app.common.Signals;
import app.editor.AbstractFontRenderer;
import app.editor3.InputQueueTask;
import app.editor6.MapInfoView;
import game.mission.Mission;
import app.gameui.GameSettingsMenu;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.quest.session.QuestCollection;
import icons.IconLinkResolver;
import app.ids.Value;
import app.layout2.CardinalDirection;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.model4.TransitionNode;
import app.model4.WidgetGroup;
import music.BackgroundMusic;
import app.parse.ScenarioLoader;
import platformconfig.AchievementIds;
import widget.Element;
import app.state.BaseState2;
import app.state.GameRegistry;
import app.state.StateFactory;
import app.style.StateStyles;
import app.ui.MainPanel;
import ui.pager.NavButton;
import app.ui13.GameBase;
import app.ui3.ModeController;
import app.ui3.PlaybackAction;
import app.ui8.DelayedHoverPane;
import app.vfs.VfsFile;
import text.markup.MarkupFormatter;

public final class StateSaga extends BaseState2
{
	/**
	 * finished starts false so that the first onExit call updates the mission.
	 */
	public StateSaga(MapActions actions, VfsFile outputFile)
	{
		super(StateFactory.create(StateStyles.DEFAULT));

		navigator = actions;
		resultCallback = outputFile;
		finished = false;
	}

	/**
	 * Opens the mission's source through the cache provider, which must be a MapStore, and hands
	 * it to ScenarioLoader with a LoadCallback that carries the callback and output file.
	 */
	public static void startRequest(Callback callback, Mission mission, VfsFile outputFile)
	{
		var commands = ((MapStore) GameRegistry.context.cacheProvider).openFile(mission.info.settings.getPack());
		ScenarioLoader.getInstance().open(new LoadCallback(callback, commands, mission, outputFile, 0), 2, null, commands, true, true);
	}

	/**
	 * Assigned from outside; resume copies it onto the next saga. getState() yields the Mission,
	 * while effects and task are passed on to play.
	 */
	public QuestCollection host;

	/**
	 * Set by createScene. onEnter pauses it and sets it to null, so a second onEnter leaves the
	 * music alone.
	 */
	public BackgroundMusic animation;

	public final MapActions navigator;

	public final VfsFile resultCallback;

	public AlignedWidget loadingTask;

	/**
	 * Guards onExit so that the mission state is updated at most once per instance.
	 */
	public boolean finished;

	@Override public final Element createScene()
	{
		WidgetGroup root = GameBase.createColumn(4);
		WidgetGroup loader = new InputQueueTask(this, 2);
		QuestCollection host = this.host;

		// The launcher is not kept in a field; its onAccepted action runs a RunnerAdapter bound to
		// this state.
		new ScreenLauncher(host, GameRegistry.context, new GameSettingsMenu(), new MapInfoView()).onAccepted = new RunnerAdapter(this);

		// signalBus is a single-child panel holding a MapStateListener. That listener gets its own
		// RunnerAdapter, separate from the launcher's.
		signalBus = GameBase.createAlignedPanel();
		MapStateListener panelContent = new MapStateListener(this);
		panelContent.listener = new RunnerAdapter(this);
		signalBus.setSingleChild(panelContent);

		purchaseFlow = new com.android.billingclient.api.d(23);

		CardinalDirection direction = CardinalDirection.NORTH;
		// The transition uses a 500 ms slide. It goes into loader after signalBus, so the panel
		// comes first.
		pollTimer = new TransitionNode(SlideEffect.create(500L, Easing.POPPER_LIM, 0));

		com.android.billingclient.api.d purchaseFlow = this.purchaseFlow;
		purchaseFlow.b = this;

		LinearLayout row = GameBase.horizontalBox(12);
		PlaybackAction action = PlaybackAction.NEXT;
		ModeController navButton = new NavButton(purchaseFlow);
		navButton.binder = new CampaignConfigPage(purchaseFlow);
		IconLinkResolver resolver = MarkupFormatter.codec;
		// The label is a key link, a space, the translated Configuration text and "...", all run
		// through replaceTokens.
		CharSequence label = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink((KeyCode) purchaseFlow.c_2, true) + " "
				+ GameBase.translate("Configuration[i18n]: Configuration") + "...");
		row.addChild(GameBase.leftTop(new DelayedHoverPane(navButton, label)), false);
		// loadingTask keeps the row anchored left-top; the row is not appended to loader or root
		// here.
		loadingTask = GameBase.leftTop(row);

		loader.appendChild(signalBus);
		loader.appendChild(pollTimer);

		Mission mission = host.getState();

		// The playlist depends on progress. With stages.count 0, the first collection is used.
		// With stages present and isComplete() true, the second is used. With stages present and
		// the mission incomplete, the third is used. Each collection is built from host.effects.
		BackgroundMusic music = BackgroundMusic.create(mission.stages.count > 0
				? mission.isComplete()
				? mission.info.second.collect(host.effects)
				: mission.info.third.collect(host.effects)
				: mission.info.first.collect(host.effects), true);

		this.animation = music;

		// Shuffle and looping are set before play, so play starts with both in effect.
		music.shuffle();
		music.enableLoop();
		music.play();

		root.appendChild(loader);

		MainPanel panel = GameRegistry.context.getPanel();

		// The shared main panel is matched to this state and added as root's last child, below the
		// loader; onEnter detaches it again.
		panel.setMatch(this, true, false, false);
		root.appendChild(GameBase.wrapPanel(panel));
		return root;
	}

	/**
	 * Stores index as the mission's current index and registers cast icons on host.effects. It
	 * then posts a DispatchTask carrying the output file, host.task, the effects and the index
	 * through a new StatePlay that has this saga as its parent.
	 */
	public final void selectPage(int index)
	{
		MapActions actions = navigator;
		var outputFile = resultCallback;
		host.getState().setCurrentIndex(index);

		try {
			var prep = host.effects;
			prep.registerCastIcons();
			var controller = host.task;
			new StatePlay(actions, outputFile, this).postTask(new DispatchTask(outputFile, controller, prep, index));
		} catch (Exception e) {
			AbstractFontRenderer.showThrowablePopup(e, null);
		}
	}

	/**
	 * Releases what createScene started: the panel link, host activity and the music.
	 */
	@Override public final void onEnter()
	{
		GameRegistry.context.getPanel().detachGame(this);

		QuestCollection host = this.host;

		// This is the only method that tolerates a missing host.
		if (host != null) host.pause();

		BackgroundMusic music = animation;

		if (music != null)
		{
			music.pause();
			animation = null;
		}
	}

	/**
	 * Each update sets the host task's signal back to IDLE.
	 */
	@Override public final void update()
	{
		host.task.setSignal(Signals.IDLE);
	}

	@Override public final void onExit()
	{
		if (!this.finished)
		{
			this.finished = true;
			this.host.getState().update();
		}
	}

	/**
	 * signalBus, pollTimer and purchaseFlow are assigned only in createScene and stay null before
	 * it runs.
	 */
	public AlignedWidget signalBus;

	public TransitionNode pollTimer;

	public com.android.billingclient.api.d purchaseFlow;

	/**
	 * Achievements are credited only when the mission is complete and executorProvider is
	 * non-null. That provider is then cast to both ProfileStore and UsageTracker, so it must be
	 * both. If resultCallback is set, a StateEdit loads it; otherwise navigator is cast to
	 * MenuItem and dispatched as a DefaultMenuItem.
	 */
	public final void applyFlags()
	{
		if (host.getState().isComplete())
		{
			ProfileStore store = (ProfileStore) GameRegistry.context.executorProvider;

			if (store != null) {
				Value value = host.getState().info.settings.getPack();

				UsageTracker tracker = (UsageTracker) store;

				// Each counter is bumped only when the mission's pack value equals the id paired
				// with it.
				tracker.incrementIf(AchievementIds.localCampaign1, value.equals(AchievementIds.primaryAchievement));
				tracker.incrementIf(BonusAchievements.bonusPrimary, value.equals(BonusAchievements.bonusPrimaryAlt));
				tracker.incrementIf(AchievementIds.localCampaign2, value.equals(AchievementIds.secondaryAchievement));
				tracker.incrementIf(BonusAchievements.bonusSecondary, value.equals(BonusAchievements.bonusSecondaryAlt));
			}
		}

		MapActions actions = this.navigator;
		VfsFile outputFile = this.resultCallback;
		if (outputFile != null) {
			StateEdit edit = new StateEdit(actions, false);
			edit.loadMap(outputFile);
		} else {
			GameRegistry.dispatch(new DefaultMenuItem((MenuItem) actions));
		}
	}

	/**
	 * Back from a stage's match (StatePlay.back): the mission counts the match (a won stage moves
	 * it on to the next), its session saves the campaign's progress, and the saga shows again.
	 */
	public final void resume()
	{
		host.getState().update();
		// Success is ignored and failures are only reported. The dispatch below does not depend on
		// this callback.
		host.task.save(new core.DoneCallback() {
			public void onDone() {
			}

			public void onError(Exception error) {
				AbstractFontRenderer.report(error, null);
			}
		});
		// The new saga shares navigator, resultCallback and host, starts with finished false, and
		// rebuilds the screen and music in its own createScene.
		StateSaga saga = new StateSaga(navigator, resultCallback);
		saga.host = host;
		GameRegistry.dispatch(saga);
	}

	@Override public final String toString()
	{
		return "StateSaga";
	}
}
