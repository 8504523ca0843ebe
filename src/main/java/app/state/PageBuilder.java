package app.state;

/**
 * Builds pages of the user interface and holds what it built them from; the app releases every
 * builder through dispose when it shuts down.
 */
public interface PageBuilder {
	/** Releases what the builder holds. */
	void dispose();
}
