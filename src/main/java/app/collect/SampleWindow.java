package app.collect;

/**
 * Samples of a value over a rolling time window: one sample per interval (game milliseconds) in
 * values, with its time in times; samples that leave the window move into the bounded history.
 */
public final class SampleWindow {
	/** Game time between two samples: one second. */
	public final long interval = 1000L;
	/** Game time at which the next sample is due; the first update samples at once. */
	public long nextSampleTime = Long.MIN_VALUE;
	/** The sampled values still inside the window, oldest first. */
	public final RingBuffer values = new RingBuffer(8, 2);
	/** The game times of the samples in values, in the same order. */
	public final RingBuffer times = new RingBuffer(8, 2);
	/** The samples that left the window, at most one minute of them, oldest first. */
	public final WeaponValue history = new WeaponValue(60, 1);
}
