package app.ui2;

import app.ui13.GameBase;
import app.ui8.Button;

/**
 * The button that joins the game with the chosen team and slot; while it is enabled, the tutorial
 * points at it.
 */
public final class JoinButton extends Button {

	public JoinButton() {
		super(GameBase.translate("Join[i18n]: Join"));
	}
}
