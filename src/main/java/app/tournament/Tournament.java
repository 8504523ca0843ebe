package app.tournament;

/**
 * The tournament that the user takes part in while one is ongoing.
 */
public final class Tournament {

	/** The title of the ongoing tournament; empty while there is none. */
	public static String title = "";

	private Tournament() {
	}
}
