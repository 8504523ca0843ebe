package app.players;

/**
 * The state of the player that a game's chat panel shows: the stack of what the player has
 * queued; the panel's button shows while the stack holds anything.
 */
public final class PlayerState {

	/** A stack that only counts its entries. */
	public static final class Stack {
		/** The number of entries on the stack. */
		public int count;
	}

	public final Stack stack = new Stack();
}
