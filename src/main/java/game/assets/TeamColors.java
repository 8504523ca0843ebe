package game.assets;

/**
 * The three colour slots of a team; a mission's colour settings refer to one of them.
 */
public enum TeamColors {
	PRIMARY,
	SECONDARY,
	TERTIARY;
}
