/*
 * A Pausable source exposing rule data, a settings screen and the current Mission.
 */
package app.server;

import app.events.Pausable;
import game.mission.Mission;
import app.view5.Screen;
import app.view5.ScreenController;

public interface GameSource extends Pausable {

    ScreenController getGameData();

    Screen getSettings();

    Mission getState();
}
