package app.ui12;

import app.codec5.Play;
import games.GameInfo;
import app.codec5.Game;

/**
 * Receives the game, play and slot of a room picked from a games list.
 */
public interface RoomListener {

    void handleRoom(GameInfo game, Play mode, Game slot);
}
