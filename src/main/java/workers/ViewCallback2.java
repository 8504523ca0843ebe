package workers;

import app.codec5.Game;
import app.codec5.Play;
import app.widget.GamePanel;

/**
 * Told when a game is picked in a view that lists games: the panel it was picked on, the play and
 * the game.
 */
public interface ViewCallback2 {

	void onGameSelected(GamePanel panel, Play play, Game game);
}
