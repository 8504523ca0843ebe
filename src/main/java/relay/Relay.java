package relay;

/**
 * Passes what the server's accept loop hands it on to its target; the kind says what it passes:
 * 23 the connections that the game server accepts, handed to the server's transport task.
 */
public final class Relay {
	public final Object target;
	public final int kind;

	public Relay(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}
}
