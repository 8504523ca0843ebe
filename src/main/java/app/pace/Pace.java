package app.pace;

/**
 * The pace of a game: how fast its turns move it on. The game setup screen chooses it by index
 * from VALUES.
 */
public enum Pace {
	SLOW,
	NORMAL,
	FAST;

	public static final Pace[] VALUES = values();
}
