package ranking;

/**
 * Listens to one badge of a ranking row: side 0 is the user's badge, 1 the opponent's; both hand
 * on to the row's callback.
 */
public final class RowListener {
	public final avatar.ComponentCallback callback;
	public final int side;

	public RowListener(avatar.ComponentCallback callback, int side) {
		this.callback = callback;
		this.side = side;
	}
}
