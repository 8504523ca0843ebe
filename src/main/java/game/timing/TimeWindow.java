package game.timing;

/**
 * A window of time relative to a world's start: it opens at openOffset, closes at closeOffset,
 * and late events are still taken up to graceOffset.
 */
public final class TimeWindow {
	public long openOffset;
	public long closeOffset;
	public long graceOffset;
}
