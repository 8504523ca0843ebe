package meta;

/**
 * Where a campaign comes from: the game's own packs, or a user who made it.
 */
public enum Kind {
	/** A campaign of the game's own packs. */
	MAIN,
	/** A campaign that a user made. */
	USER
}
