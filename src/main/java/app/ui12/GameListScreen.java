package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;

/**
 * The list of games to join: list holds a row for each game, and roomCallback hands the game that
 * is chosen on to the room it is played in.
 */
public final class GameListScreen {
	public final LinearLayout list = GameBase.verticalBox(2);
	public ActionCallback roomCallback;
}
