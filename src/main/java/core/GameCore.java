package core;

import actor.Actor;
import app.model5.Model;
import codec2.TargetedInput;
import game.mission.World;

/**
 * The game that an AI step or a session runs against: the world in play and the actor whose
 * turn it is.
 */
public interface GameCore {

    World currentWorld();

    Actor currentActor();

    /** Queues an input for the turns to come. */
    void submitInput(TargetedInput input);

    /** Sends the input that places the spell for the player at the given cell. */
    void sendPositionInput(int amount, int x, int y, Actor player, Model spell);
}
