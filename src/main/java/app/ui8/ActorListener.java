package app.ui8;

import actor.Actor;

/**
 * Told of an actor on each tick of the game, for instance to act for it when it is not the
 * player's own.
 */
public interface ActorListener {
	void onTick(Actor actor);
}
