package app.battle;

/**
 * The battle that a unit search runs in: the searches compare unit states against its current
 * turn.
 */
public final class Battle {
	/** The turn the battle is at; advanced once per turn. */
	public int turn;
}
