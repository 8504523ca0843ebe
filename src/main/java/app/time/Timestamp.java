package app.time;

/**
 * A point in time in milliseconds, as a value: two stamps of the same time are equal.
 */
public final class Timestamp
{
	/** The time in milliseconds. */
	public final long time;

	public Timestamp(long time)
	{
		this.time = time;
	}

	/**
	 * Returns the current time of the clock in use, in milliseconds.
	 */
	public static long now()
	{
		return Clock.now();
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Timestamp && ((Timestamp) other).time == this.time;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(this.time);
	}

	@Override
	public String toString()
	{
		return String.valueOf(this.time);
	}
}
