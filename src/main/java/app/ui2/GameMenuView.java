/*
 * Builds the menu overlay that frames the game screen and manages the chat slot inside it. The
 * constructor stacks sliding transitions on a four-layer overlay and fills each once with a panel
 * obtained from the resolver. The chat slot is the one part replaced later. refreshSelection first
 * drops any current chat through clearSelection, then builds a new chat panel, slides it in and
 * sets its chat visibility from the hidden flag. getTarget hands the overlay root to the caller.
 */
package app.ui2;

import app.layout.AutoHideBox;
import app.animation.Interpolation;
import app.animation.SlideEffect;
import app.avatar2.ComponentFactory;
import app.callbacks.ChatController;
import app.collect.Callbacks;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor2.Dispatcher;
import app.gameui.GameSettingsMenu;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.model4.MarginWidget;
import app.model4.OverlayLayout;
import app.model4.SizedView;
import app.model4.TimedTransitionView;
import app.render3.AlignedWidgetHandler;
import app.render3.InsetWidgetHandler;
import app.render3.LeverHandler;
import app.render3.TimedTransitionViewHandler;
import app.skin.AbstractStyleParser;
import app.state.BaseState2;
import app.state.GameRegistry;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import timeline.Timeline;
import widget.Element;

public final class GameMenuView extends ViewBase {
	public static final ComponentFactory KEY = new ComponentFactory(19);
	public final ComponentProvider provider;
	public final OverlayLayout root;
	public final TimedTransitionView leftTransition;
	public boolean pending;
	/**
	 * Read by refreshSelection: its negation sets the slide direction of a new chat, and its value
	 * is passed to setChatVisible.
	 */
	public boolean hidden;
	public final TimedTransitionView innerTransition;
	/** Wraps the chat slot; MainPanel sets it to hide the chat when the chat is switched off. */
	public final AutoHideBox hideBox;
	public final TimedTransitionView bottomTransition;
	public BaseState2 state;
	/**
	 * Holder of the current chat panel, or null when none is shown. clearSelection and
	 * refreshSelection keep it in step with the inner transition's content.
	 */
	public WidgetHolder selected;
	/** The game whose chat and players the menu shows; set by MainPanel.setMatch. */
	public GameRegistry match;
	public final TimedTransitionView middleTransition;
	public final TimedTransitionView topTransition;
	public final InsetWidget insetWidget;
	public final CommunityTabState tabState;
	public final BasicPanel homeSlot;
	public final BasicPanel trialSlot;
	public final WidgetHolder holder;

	/** A part of the menu that is shown or hidden as a whole. */
	public static final class Indicator {
		public final Element view;

		public Indicator(Element view) {
			this.view = view;
		}

		public void show() {
			view.setVisibility(app.ui.state.Visibility.VISIBLE);
		}

		public void hide() {
			view.setVisibility(app.ui.state.Visibility.INVISIBLE_GONE);
		}
	}

	/** While the menu's task runs, the spinner is shown and the overlay hidden. */
	public Indicator spinner;
	public Indicator overlay;
	/** Whether the menu's task is running. */
	public boolean running;

	public GameMenuView(IconLinkResolver IconLinkResolver) {
		super(IconLinkResolver);
		this.provider = GameRegistry.context;
		this.root = GameBase.overlay(4);
		// Each slide effect is built from a duration, linear interpolation and a direction value.
		// The left slide uses 400 and 180, the inner 200 and 90, the bottom 200 and 270, and the
		// middle 400 and 0.
		this.leftTransition = new TimedTransitionView(TimedTransitionViewHandler.INSTANCE, SlideEffect.create(400L, Interpolation.LINEAR, 180));
		Element[] col = {GameBase.verticalSpacer(20), leftTransition};
		GameSettingsMenu settingsMenu = new GameSettingsMenu("..", col, 0);
		this.root.appendChild(GameBase.leftFill(settingsMenu));
		this.pending = false;
		this.hidden = false;
		this.innerTransition = new TimedTransitionView(TimedTransitionViewHandler.INSTANCE, SlideEffect.create(200L, Interpolation.LINEAR, 90));
		// the hide box draws nothing of its own: it only fades the chat out
		this.hideBox = new AutoHideBox(AutoHideBox.PLAIN, this.innerTransition);
		// The chat slot is aligned right and fills vertically, with margins from the game's style.
		// Its sizes come from a ButtonSizeRule tied to this view.
		MarginWidget marginWidget = new MarginWidget(((AbstractStyleParser) Diagnostics.currentGame).createMarginWidgetStyle(), new AlignedWidget(AlignedWidgetHandler.INSTANCE, this.hideBox, HorizontalFit.RIGHT, VerticalFit.FILL_Y));
		marginWidget.provider = new ButtonSizeRule(this);
		this.root.appendChild(marginWidget);
		this.bottomTransition = new TimedTransitionView(TimedTransitionViewHandler.INSTANCE, SlideEffect.create(200L, Interpolation.LINEAR, 270));
		ResponsiveOffset offset = new ResponsiveOffset();
		((AbstractStyleParser) Diagnostics.currentGame).lookup(LeverHandler.TYPE);
		AlignedWidget innerAligned = GameBase.fillYLeft(new GameSettingsMenu(".-", new Element[]{new SizedView(new LeverHandler(), offset), this.bottomTransition}, 1));
		this.insetWidget = new InsetWidget(InsetWidgetHandler.INSTANCE, innerAligned);
		this.root.appendChild(this.insetWidget);
		this.middleTransition = new TimedTransitionView(TimedTransitionViewHandler.INSTANCE, SlideEffect.create(400L, Interpolation.LINEAR, 0));
		this.root.appendChild(GameBase.leftTop(this.middleTransition));
		// Built with an empty timeline instead of a slide effect like the other transitions.
		this.topTransition = new TimedTransitionView(TimedTransitionViewHandler.INSTANCE, Timeline.EMPTY);
		this.root.appendChild(GameBase.leftTop(this.topTransition));
		this.tabState = new CommunityTabState(this, SlideEffect.create(200L, Interpolation.LINEAR, 90));
		this.root.appendChild(GameBase.rightTop(GameBase.wrap(this.tabState)));
		ViewHost viewHost = (ViewHost) IconLinkResolver.getIcon(ViewHost.KEY);
		// Each side transition is filled here with direction true and flagged keepAfterEnd. Only
		// the inner chat slot is refilled after construction.
		this.topTransition.setContentWithDirection(new BasicPanel(viewHost), true);
		this.topTransition.keepAfterEnd = true;
		LanguageTrialPanel languageTrialPanel = (LanguageTrialPanel) IconLinkResolver.getIcon(LanguageTrialPanel.KEY);
		this.trialSlot = new BasicPanel(languageTrialPanel);
		this.middleTransition.setContentWithDirection(this.trialSlot, true);
		this.middleTransition.keepAfterEnd = true;
		HomeScreen homeScreen = (HomeScreen) IconLinkResolver.getIcon(HomeScreen.SPACING);
		this.homeSlot = new BasicPanel(homeScreen);
		this.tabState.setContentWithDirection(this.homeSlot, true);
		SettingsPanel settingsPanel = (SettingsPanel) IconLinkResolver.getIcon(SettingsPanel.KEY);
		this.holder = new WidgetHolder(settingsPanel);
		// The settings panel reports through a dispatcher bound to its holder with code 24, and
		// the holder carries callback code 25.
		settingsPanel.dispatcher = new Dispatcher(this.holder, 24);
		this.holder.extra = new Callbacks(25);
		this.bottomTransition.setContentWithDirection(this.holder, true);
		this.bottomTransition.keepAfterEnd = true;
		AchievementScreen achievementScreen = (AchievementScreen) IconLinkResolver.getIcon(AchievementScreen.KEY);
		this.leftTransition.setContentWithDirection(new BasicPanel(achievementScreen), true);
		this.leftTransition.keepAfterEnd = true;
	}

	public final void clearSelection() {
		// Does nothing when no chat is held, so refreshSelection can call it every time.
		if (this.selected != null) {
			// The inner slot is emptied first. Then every chat controller in the panel has its
			// chat set to null, and finally the holder is forgotten.
			this.innerTransition.setSingleChild(null);
			ChatPanel chatPanel = this.selected.asWidget();
			for (int i = 0; i < chatPanel.panels.list.size; i++) {
				((ChatController) chatPanel.panels.getValue(i)).setChat(null);
			}
			this.selected = null;
		}
	}

	public final boolean isSelectionActive() {
		if (this.selected != null) {
			// True only when a chat is held and the inner transition is not running forward. With
			// no chat, the result is always false.
			return !this.innerTransition.forward;
		}
		return false;
	}

	public final void refreshSelection() {
		// Clearing first detaches the old chat's controllers before the new panel takes the slot.
		clearSelection();

		// The chat panel comes from this view's own resolver, which is held in delegate.
		ChatPanel chatPanel = (ChatPanel) ((IconLinkResolver) delegate).getIcon(ChatPanel.FACTORY);
		WidgetHolder chatHandle = new WidgetHolder(chatPanel);
		chatPanel.host = new Dispatcher(chatHandle, 23);
		this.selected = chatHandle;
		// The new holder uses callback code 26, and its panel's host dispatcher uses code 23.
		chatHandle.extra = new Callbacks(26);

		// The direction is the opposite of hidden, while hidden itself goes to setChatVisible. For
		// example, with hidden false, the panel slides in with direction true and setChatVisible
		// receives false.
		this.innerTransition.setContentWithDirection(this.selected, !this.hidden);
		this.selected.asWidget().setChatVisible(this.hidden);
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public final Element getTarget() {
		return this.root;
	}
}
