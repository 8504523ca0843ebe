package game.diplomacy;

import actor.Actor;

/**
 * The relations between the actors of a world. Actors are allied with themselves and with the
 * members of their own alliance board.
 */
public final class RelationTable {
	public final boolean areAllied(Actor actor, Actor other) {
		if (actor == null || other == null)
			return false;
		if (actor.equals(other))
			return true;
		return actor.group != null && actor.group.contains(other);
	}
}
