package app.time;

import app.config.ConfigReport;

import app.crash.Diagnostics;

import app.math.MathUtil;

/**
 * The source of the current time, which may be offset from the system clock.
 */
public abstract class Clock
{
	/**
	 * Swapped out by setOffset; reads of this field are not synchronized.
	 */
	public static Clock instance = new SystemClock2();
	
	/**
	 * Returns the current time in milliseconds.
	 *
	 * @return the current time in milliseconds.
	 */
	public abstract long currentTimeMillis();

	/**
	 * Returns the current time of the clock in use, in milliseconds.
	 */
	public static long now()
	{
		return instance.currentTimeMillis();
	}

	/**
	 * Replaces the clock with one that reports the given time now, unless the
	 * given time is about five years or more away from the current time.
	 *
	 * @param timeMillis the time, in milliseconds, that the clock should report now.
	 */
	public static void setOffset(long timeMillis)
	{
		// The amount to add to the application clock to obtain the given time.
		long offsetMillis = timeMillis - ConfigReport.getApp().currentTime();
		// The limit is checked against app time, while the offset itself is taken from the clock
		// millis.
		long deltaMillis = timeMillis - ConfigReport.getApp().currentTime();

		// 158112000000 ms is 1830 days of 86400000 ms, about five years.
		if (MathUtil.abs(deltaMillis) >= 158112000000L)
		{
			String debugMsg = "Time offset is greater than 5 years (" 
					+ deltaMillis + "ms)."
					+ " Will not adjust local time to prevent overflows.";
			Diagnostics.logDebug(debugMsg);
		}
		else
		{
			synchronized (Clock.class)
			{
				Clock.instance = new OffsetClock(offsetMillis);
			}
		}
	}
}
