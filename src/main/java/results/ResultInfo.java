package results;

/**
 * The result of a game as a ranking shows it: date is when the game ended.
 */
public final class ResultInfo {
	public app.time.DateTime date;
}
