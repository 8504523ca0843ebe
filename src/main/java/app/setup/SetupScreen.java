package app.setup;

import app.buttons.ButtonBar;
import app.match.MatchInfo;
import handler.ScreenKey;

/**
 * The screen that a game is set up on before it starts: the match it is set up for, the setup it
 * edits, the options panel, and the buttons (0: start; 1 and 2, which change the setup, are only
 * enabled for a game whose owner may change it as root). onClose runs once the screen is closed.
 */
public final class SetupScreen {

	/** The key that the shared setup screen is kept under in the component registry. */
	public static final ScreenKey KEY = new ScreenKey(29);

	public MatchInfo match;
	public GameSetup setup;
	public SetupOptions panel;
	public ButtonBar buttons;
	public Runnable onClose;
}
