package app.cron;

import java.util.BitSet;
import java.util.Calendar;

import app.time.DateTime;

/**
 * When a scheduled event runs, as in a cron table: the months, days of the month, weekdays, hours
 * and minutes it runs at, one bit each. Months and weekdays are kept by ordinal, days from bit 0
 * for the 1st, hours and minutes by their own value.
 */
public final class CronSelection {
	public final BitSet months = new BitSet(12);
	public final BitSet days = new BitSet(31);
	public final BitSet weekdays = new BitSet(7);
	public final BitSet hours = new BitSet(24);
	public final BitSet minutes = new BitSet(60);

	/** A selection that runs at no time until its fields are set. */
	public static CronSelection create() {
		return new CronSelection();
	}

	/** The month choice that the selection is; every month when no single choice matches. */
	public MonthOption getMonth() {
		for (MonthOption option : MonthOption.VALUES) {
			BitSet bits = new BitSet();
			for (int i = 0; i < option.values.length; i++) {
				bits.set(option.values[i].ordinal());
			}
			if (bits.equals(months)) {
				return option;
			}
		}
		return MonthOption.VALUES[0];
	}

	/** The day choice that the selection is; every day when no single choice matches. */
	public DayOption getDay() {
		for (DayOption option : DayOption.VALUES) {
			if (bitsOf(option.values, 1).equals(days)) {
				return option;
			}
		}
		return DayOption.VALUES[0];
	}

	/** The weekday choice that the selection is; every weekday when no single choice matches. */
	public WeekdayOption getWeekday() {
		for (WeekdayOption option : WeekdayOption.VALUES) {
			BitSet bits = new BitSet();
			for (int i = 0; i < option.values.length; i++) {
				bits.set(option.values[i].ordinal());
			}
			if (bits.equals(weekdays)) {
				return option;
			}
		}
		return WeekdayOption.VALUES[0];
	}

	/** The hour choice that the selection is; every hour when no single choice matches. */
	public HourOption getHour() {
		for (HourOption option : HourOption.VALUES) {
			if (bitsOf(option.values, 0).equals(hours)) {
				return option;
			}
		}
		return HourOption.VALUES[0];
	}

	/** The minute choice that the selection is; every minute when no single choice matches. */
	public MinuteOption getMinute() {
		for (MinuteOption option : MinuteOption.VALUES) {
			if (bitsOf(option.values, 0).equals(minutes)) {
				return option;
			}
		}
		return MinuteOption.VALUES[0];
	}

	/**
	 * The first whole minute after the given time (now when null) that the selection runs at, in
	 * local time; null when it runs at none within the next five years.
	 */
	public DateTime nextAfter(DateTime after) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(after != null ? after.millis : DateTime.currentMillis());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, 1);
		Calendar end = (Calendar) calendar.clone();
		end.add(Calendar.YEAR, 5);
		while (calendar.before(end)) {
			// Calendar counts weekdays from Sunday = 1; the selection from Monday = 0.
			int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			if (!months.get(calendar.get(Calendar.MONTH)) || !days.get(calendar.get(Calendar.DAY_OF_MONTH) - 1)
					|| !weekdays.get(weekday)) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
			} else if (!hours.get(calendar.get(Calendar.HOUR_OF_DAY))) {
				calendar.add(Calendar.HOUR_OF_DAY, 1);
				calendar.set(Calendar.MINUTE, 0);
			} else if (!minutes.get(calendar.get(Calendar.MINUTE))) {
				calendar.add(Calendar.MINUTE, 1);
			} else {
				return new DateTime(calendar.getTimeInMillis());
			}
		}
		return null;
	}

	/** The bits of the given values, each shifted down by first. */
	private static BitSet bitsOf(Integer[] values, int first) {
		BitSet bits = new BitSet();
		for (int value : values) {
			bits.set(value - first);
		}
		return bits;
	}
}
