package schedule;

import java.util.BitSet;

import app.codec3.IdKey;
import app.time.DateTime;

/**
 * When something may happen in the week: the weekdays that are open (indexed by the ordinal of
 * app.time.Weekday, Monday first) and the minutes of the day that are open (0 to 1439), both in
 * UTC. A time is allowed when its weekday and its minute of the day are both open.
 */
public final class Schedule {

	/** Minutes in a day, the size of the minutes set. */
	public static final int MINUTES_PER_DAY = 1440;
	/** Days in a week, the size of the days set. */
	public static final int DAYS_PER_WEEK = 7;

	/** The key the schedule is stored under on the server; null while it is not stored. */
	public IdKey id;
	/** Open weekdays, Monday = 0. */
	public final BitSet days = new BitSet(DAYS_PER_WEEK);
	/** Open minutes of the day. */
	public final BitSet minutes = new BitSet(MINUTES_PER_DAY);
	/** Scratch calendar for lookups; made on first use and used under this schedule's lock. */
	public DateTime calendar;

	/**
	 * A schedule that is always open.
	 */
	public static Schedule create() {
		Schedule schedule = new Schedule();
		schedule.days.set(0, DAYS_PER_WEEK);
		schedule.minutes.set(0, MINUTES_PER_DAY);
		return schedule;
	}

	/**
	 * True when every minute of the day is open.
	 */
	public final boolean isAllDay() {
		return minutes.cardinality() == MINUTES_PER_DAY;
	}

	/**
	 * True when the weekday and the minute of the day of the given time are both open.
	 */
	public final boolean allows(DateTime time) {
		return days.get(weekdayOf(time.millis)) && minutes.get(time.getHour() * 60 + time.getMinute());
	}

	/**
	 * The first open minute after the given time (now when null), or null when no minute of the
	 * week is open.
	 */
	public final DateTime nextAfter(DateTime from) {
		long start = from != null ? from.millis : DateTime.currentMillis();
		// The first whole minute after start; the week repeats, so one week of minutes is enough.
		DateTime candidate = new DateTime(Math.floorDiv(start, 60000L) * 60000L + 60000L);
		for (int i = 0; i < DAYS_PER_WEEK * MINUTES_PER_DAY; i++) {
			if (allows(candidate)) {
				return candidate;
			}
			candidate.millis += 60000L;
		}
		return null;
	}

	/**
	 * The minute of the day as hh:mm.
	 */
	public static String formatMinute(int minute) {
		int hour = minute / 60;
		int minuteOfHour = minute % 60;
		return (hour < 10 ? "0" : "") + hour + ":" + (minuteOfHour < 10 ? "0" : "") + minuteOfHour;
	}

	/** The weekday of a UTC instant, Monday = 0 (1 January 1970 was a Thursday). */
	private static int weekdayOf(long millis) {
		return (int) Math.floorMod(Math.floorDiv(millis, 86400000L) + 3L, 7L);
	}
}
