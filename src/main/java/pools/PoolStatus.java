package pools;

/**
 * The versions of what the matchmaking pools hold: the offers, the pools and the players. A
 * version that differs from the one loaded means that part has changed.
 */
public final class PoolStatus {
	public ids.Version offers;
	public ids.Version pools;
	public ids.Version players;
}
