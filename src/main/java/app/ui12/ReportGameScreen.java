/*
 * Builds a one-row panel for reporting a game. The row holds a colored "Report Game:" caption and
 * a 140-wide "Report..." button whose state changes go to an ActionDispatcher bound to this screen
 * with code 20. getTarget returns the vertical box holding that row as the screen root.
 * reportTarget is a public slot for the session to report and is not set here.
 */
package app.ui12;

import app.advice.InputRenderer;
import app.advice.ButtonStyle;
import app.checkout.ActionDispatcher;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import media.discovery.GameSession;
import widget.Element;

public final class ReportGameScreen extends ViewBase {
	public static final ComponentFactory TYPE = new ComponentFactory(21);

	public final LinearLayout contentPanel;
	public GameSession reportTarget;

	public ReportGameScreen(IconLinkResolver resolver) {
		super(resolver);
		this.contentPanel = GameBase.verticalBox(4);
		// The button style comes from Diagnostics.currentGame, which must be an
		// AbstractStyleParser when this screen is built.
		InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
		String label = Strings.joinWith("Report[i18n]: Report", "...", new StringBuilder());
		Button button = new Button(buttonStyle, label, null, null);
		button.stateListener = new ActionDispatcher(this, 20);
		String label2 = Strings.joinWith("ReportGame[i18n]: Report Game", ":", new StringBuilder());
		// The caption is indented by 12 and left-centred; the row pattern "-." has one character
		// for each of the two cells.
		Element[] wa2 = {GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(label2)))), GameBase.sized(140, button)};
		this.contentPanel.addChild(new GameSettingsMenu("-.", wa2, 0), false);
	}

	@Override
	public final Element getTarget() {
		return this.contentPanel;
	}
}
