package app.snapshot;

/**
 * The state of a running match at one turn, that play can be restarted from. Once locked, the
 * snapshot no longer follows the match.
 */
public final class Snapshot {
	/** The turn that the snapshot was taken at. */
	public int turn;
	public boolean locked;

	/** Freezes the snapshot, so that restarting from it sees the turn it holds now. */
	public void lock() {
		locked = true;
	}
}
