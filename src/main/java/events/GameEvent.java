package events;

import actor.Actor;

/**
 * A game event queued on the world for the map controller: the notice it plays, and who hears it.
 * With no player everyone hears it. With a player, include picks whether only that player (or,
 * when teamWide is set and the player has a team, its whole team) hears it, or everyone else.
 */
public final class GameEvent {
	public Actor player;
	public boolean include;
	public boolean teamWide;
	/** The spoken notice; null plays nothing. */
	public Voice voice;
}
