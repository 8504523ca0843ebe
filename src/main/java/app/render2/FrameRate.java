package app.render2;

/**
 * Rate per second with its period in microseconds.
 */
public final class FrameRate
{
	public final int rate;
	public final int period;
	public long timestamp;

	/**
	 * Rate 0 throws ArithmeticException; e.g. rate 60 gives a period of 16666 microseconds.
	 */
	public FrameRate (final int rate)
	{
		this.rate = rate;

		// An unlimited rate has no period.
		if (rate == Integer.MAX_VALUE)
		{
			this.period = 0;
		}
		else
		{
			this.period = 1000000 / rate;
		}

		this.timestamp = 0L;
	}

	public final int getRate ()
	{
		return this.rate;
	}

}
