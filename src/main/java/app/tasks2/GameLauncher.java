/*
 * Defines the one call that starts a game from a launch context, opened source, effects, world,
 * player slot, two strings, flags, competition spec and config; a failure comes back as
 * FatalError.
 */
package app.tasks2;

import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.error.FatalError;
import app.vfs.Openable;
import game.assets.EffectManager;
import game.mission.World;
import game2.PlayerSlot;

public interface GameLauncher {
    void launch(LaunchContext context, Openable openable, EffectManager config, World asset, PlayerSlot playerInfo, String apiKey, String tag, int flags, CompetitionSpec competitionSpec, GameConfig extra) throws FatalError;
}
