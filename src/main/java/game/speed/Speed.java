package game.speed;

/**
 * The game speed a mission's rules start with.
 */
public enum Speed {
	NORMAL;
}
