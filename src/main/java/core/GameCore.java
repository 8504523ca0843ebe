package core;

import actor.Actor;
import game.mission.World;

/**
 * The game that an AI step or a session runs against: the world in play and the actor whose
 * turn it is.
 */
public interface GameCore {

    World currentWorld();

    Actor currentActor();
}
