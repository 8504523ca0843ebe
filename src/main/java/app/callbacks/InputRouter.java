package app.callbacks;

import app.crash.LinkHandler;
import app.state.GameRegistry;
import app.state.GameState;

/**
 * Routes the links that a panel's rich text opens back through the panel to the running game,
 * which follows them (play://, game://, user:// or mail://); kind tells the panel.
 * <ul>
 * <li>2: the chat screen's message box.</li>
 * <li>3: the catalog panel's table.</li>
 * </ul>
 */
public final class InputRouter implements LinkHandler {

	public final Object panel;
	public final int kind;

	public InputRouter(Object panel, int kind) {
		this.panel = panel;
		this.kind = kind;
	}

	@Override
	public void openLink(String url) {
		// Both panels hand their links on alike; without a running game there is nothing to
		// follow them.
		GameState game = GameRegistry.game;
		if (game != null) {
			game.showLabel(url);
		}
	}
}
