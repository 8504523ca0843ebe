package app.ui12;

/**
 * The outcome of a game's start as the start action keeps it: whether the game failed to start
 * (and was deleted instead, for want of players). False until something reports a failure.
 */
public final class Status {
	public boolean failed;
}
