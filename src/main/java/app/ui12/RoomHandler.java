package app.ui12;

import app.codec5.Game;
import app.codec5.Play;
import media.discovery.RoomController;

/**
 * Receives a room along with its player and game.
 */
public interface RoomHandler {

    void handleRoom(RoomController room, Play player, Game game);

}
