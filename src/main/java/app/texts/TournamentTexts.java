package app.texts;

/**
 * Names of the tournament kinds, put into the tournament messages in place of their {0}.
 */
public final class TournamentTexts {

	/** The name of the fast tournament, the one that rooms enter. */
	public static final String FAST_NAME = "Fast";

	private TournamentTexts() {
	}
}
