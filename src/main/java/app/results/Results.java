package app.results;

/**
 * The outcome that completes a future: here the exception that ended the work.
 */
public final class Results {
	public final Exception error;

	private Results(Exception error) {
		this.error = error;
	}

	/**
	 * The outcome of work that failed with the given exception.
	 */
	public static Results failure(Exception error) {
		return new Results(error);
	}
}
