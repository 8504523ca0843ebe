/*
 * Builds a watch options panel once, in the constructor. The first row pairs an All Games label
 * with a highlighted Watch button whose listener is an ActionDispatcher of kind 28. The second
 * groups a Watch Mode label, a toggle labelled direct with an ActionTask2 of kind 6 as listener,
 * and a note that direct mode offers no join option. All rows sit in a scroll-styled
 * ComponentWrapper inside optionsPanel, which getTarget returns.
 */
package app.profile2;

import app.checkout.ActionDispatcher;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.skin.Skin;
import app.task.ActionTask2;
import app.action2.ScreenType;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class WatchScreen extends ViewBase{
	public static final ScreenType TITLE_STYLE = new ScreenType(24);
	public final LinearLayout optionsPanel;
	public ComponentProvider context;
	/**
	 * Kept as a public field so code outside the constructor can reach the toggle; the Watch
	 * button is held only inside the layout.
	 */
	public final SimpleToggle modeToggle;

	public WatchScreen(IconLinkResolver aCache) {
		super(aCache);
		optionsPanel=GameBase.verticalBox(8);
		final LinearLayout menu;
		menu = GameBase.verticalBox(3);
		final Button watchButton;

		watchButton = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), Strings.translated("Watch[i18n]: Watch", "...", new StringBuilder()), null, null);
		watchButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
		watchButton.stateListener = new ActionDispatcher(this, 28);
		// The label is padded by 8 and the button offset by a margin of 140 inside a
		// GameSettingsMenu built with "-.".
		menu.addChild(new GameSettingsMenu("-.", new Element[]{GameBase.withPadding(8, GameBase.centerRow(GameBase.tinted(-2130706433, new TextLabel(((Skin) Diagnostics.currentGame).labelStyle(), Strings.translated("AllGames[i18n]: All Games", ":", new StringBuilder()))))),GameBase.withMargin(140, watchButton)},0), false);
		modeToggle = new SimpleToggle(Strings.toggleStyle((Skin) Diagnostics.currentGame, (Skin) Diagnostics.currentGame));
		modeToggle.icon = Diagnostics.checkIcon;
		modeToggle.listener = new ActionTask2(this, 6);
		// The note row starts with an empty spacer and uses a margin of 135, while the toggle row
		// uses 140 like the Watch button row.
		menu.addChild(new GameSettingsMenu("..", new Element[]{new GameSettingsMenu("-.", new Element[]{GameBase.withPadding(8, GameBase.centerRow(GameBase.tinted(-2130706433, new TextLabel(((Skin) Diagnostics.currentGame).labelStyle(), Strings.translated("WatchMode[i18n]: Watch Mode", ":", new StringBuilder()))))),GameBase.withMargin(140,new GameSettingsMenu(".-", new Element[]{modeToggle,GameBase.centerRow(GameBase.tinted(-2130706433, new TextLabel(new StringBuilder(" ").append("direct[i18n]: direct").toString())))},0))},0),new GameSettingsMenu("-.", new Element[]{GameBase.emptySpacer(),GameBase.withMargin(135,GameBase.tinted(-2130706433, new TypedLabel(((Skin) Diagnostics.currentGame).noteStyle(),GameBase.translate("WatchModeDirectInfoETC[i18n]: No join option if watch mode is 'direct'."), 0)))},0)},1), false);
		optionsPanel.addChild(new ComponentWrapper(((Skin) Diagnostics.currentGame).scrollStyle(), new GameSettingsMenu(".", new Element[]{menu},1), 1), true);
	}

	@Override
	public final Element getTarget(){
		return optionsPanel;
	}
}
