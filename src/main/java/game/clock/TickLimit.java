package game.clock;

/**
 * The tick at which a clock stops; Long.MAX_VALUE never comes, so the clock runs without end.
 */
public final class TickLimit {
	public final long tick;

	private TickLimit(long tick) {
		this.tick = tick;
	}

	public static TickLimit of(long tick) {
		return new TickLimit(tick);
	}
}
