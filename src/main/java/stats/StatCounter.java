package stats;

/**
 * The counts of one actor's counter effects: how many went out from it and how many came in.
 */
public final class StatCounter {
	public int outbound;
	public int inbound;
}
