package app.ui12;

import app.task.GameSetupPanel;

/**
 * The tab of a game picker that a game is chosen in; kind tells the tabs apart, and the
 * controller's listener launches the chosen game.
 */
public final class SelectionHandler {
	public final int kind;
	public final GameSetupPanel controller;

	public SelectionHandler(GameSetupPanel controller, int kind) {
		this.controller = controller;
		this.kind = kind;
	}
}
