package game.relations;

/**
 * Which players a player shares something with (control of units, vision) under a mission's rules.
 */
public enum Relation {
	/** The player's allies. */
	PALS;
}
