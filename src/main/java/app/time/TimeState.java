package app.time;

/**
 * A timestamp snapshot: a whole part, a fraction and a sequence counter.
 */
public final class TimeState
{
	/**
	 * In MonotonicClock these hold milliseconds, microseconds below the millisecond, and a 24-bit
	 * sequence.
	 */
	public long seconds;
	public long fraction;
	public long sequence;
}
