package results;

/**
 * The last game of a ranked player: result is how it ended.
 */
public final class LastResult {
	public ResultInfo result;
}
