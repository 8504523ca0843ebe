/*
 * Declares a handler that receives an ActionTask with its source, game state, text, index and
 * config arguments, may throw FatalError, and is released through dispose.
 */
package app.tasks2;

import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.error.FatalError;
import app.vfs.Openable;
import game.assets.EffectManager;
import game.mission.World;
import game2.PlayerSlot;

public interface TaskHandler {
    void execute(ActionTask task, Openable source, EffectManager effects, World world, PlayerSlot slot, String primaryText, String secondaryText, int index, CompetitionSpec competition, GameConfig config) throws FatalError;

    void dispose();
}
