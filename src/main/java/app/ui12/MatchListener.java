/*
 * Callback that receives a room controller with a play and game on update.
 */
package app.ui12;

import app.codec5.Game;
import app.codec5.Play;
import media.discovery.RoomController;

public interface MatchListener {

    void onMatchUpdate(RoomController room, Play player, Game match);
}
