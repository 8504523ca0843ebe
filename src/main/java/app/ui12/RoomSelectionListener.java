package app.ui12;

import app.codec5.Game;
import app.codec5.Play;
import games.GameInfo;

/**
 * Told of the room that the user picked: the game, its mode and the match.
 */
public interface RoomSelectionListener {

	void onRoomSelected(GameInfo game, Play mode, Game match);
}
