package app.time;

import app.config.ConfigReport;

import app.ids.Suid;

/**
 * A source of increasing timestamps, each with a sequence number.
 */
public final class MonotonicClock 
{
	// ======== Instance Fields =============================
	
	// guarded by this
	public long micros;
	/**
	 * Last sequence number handed out.
	 */
	public long counter;
	
	// the last timestamp handed out.
	public long lastSeconds = Long.MIN_VALUE;
	
	/**
	 * The start millis and start micro time are read together so that later deltas line up with
	 * the wall clock.
	 */
	public final long startMillis = ConfigReport.getApp().currentTime();
	
	public final long startNanos = ConfigReport.getApp().monotonicTime();
	
	// ======== Methods =====================================

	// Moves the shared state to the next timestamp after the last one handed out.
	public final void next()
	{
		// Works on the shared Suid.clock object, which is guarded only by this instance's lock.
		TimeState state = Suid.clock;
		synchronized (this) 
		{
			// sync resets the state to now, and the comparisons below keep it from going behind
			// the last value handed out.
			sync();
			if (state.seconds < this.lastSeconds)
			{
				state.seconds = this.lastSeconds;
				state.fraction = this.micros;
				state.sequence = this.counter + 1;
			}
			else if (state.seconds == this.lastSeconds)
			{
				if (state.fraction < this.micros)
				{
					state.fraction = this.micros;
					state.sequence = this.counter + 1;
				}
				else if (state.fraction == this.micros)
				{
					// Same timestamp as before, so only the sequence moves forward.
					if (state.sequence <= this.counter)
					{
						state.sequence = this.counter + 1;
					}
				}
			}

			// Step 1: round the fraction up to the next multiple of 33.
			if ((state.fraction % 33) != 0)
			{
				// For example, 40 becomes 73 and then 73 - 7 = 66.
				long nextFraction = state.fraction + 33;
				nextFraction = nextFraction - (nextFraction % 33);
				state.fraction = nextFraction;
				// The fraction carries into the next unit above 999999.
				if (state.fraction > 999999)
				{
					state.seconds += (state.fraction / 1000000);
					state.fraction = (state.fraction % 1000000);
				}
				state.sequence = 0;
			}

			// Step 2: when the counter is full, advance the fraction
			// and restart the counter.
			if (state.sequence >= ((1 << 24) - 1))
			{
				state.fraction += 33;
				if (state.fraction > 999999)
				{
					state.seconds += (state.fraction / 1000000);
					state.fraction = (state.fraction % 1000000);
				}
				state.sequence = 0;
			}

			// Step 3: remember the timestamp handed out.
			this.lastSeconds = state.seconds;
			this.micros = state.fraction;
			this.counter = state.sequence;
		}
	}

	// Sets the shared state to the current time.
	public final void sync()
	{
		TimeState state = Suid.clock;
		synchronized (this) 
		{
			long delta = ConfigReport.getApp().monotonicTime() - this.startNanos;
			// Clamped so the clock never starts before startMillis.
			if (delta < 0) { delta = 0; } // Don't allow negative values.
			
			// Treats the micro delta divided by 1000 as milliseconds added to the start.
			state.seconds = this.startMillis + (delta / 1000);
			// Microseconds below the millisecond, always 0 to 999.
			state.fraction = (delta % 1000);
			state.sequence = 0;
		}
	}
}
