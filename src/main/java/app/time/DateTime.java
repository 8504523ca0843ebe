/*
 * Holds an instant as a count of milliseconds in millis and converts it to and from calendar
 * fields. set and toMillis turn year, month, day and time into that count after validate has
 * checked them. normalizeMillis turns the count back into one packed long, and each getter
 * extracts a single field from it with floorDiv and floorMod, redoing the conversion on every
 * call. parseWithPattern reads fixed-width digits for some of the brace tokens that
 * DateFormat.formatPattern writes, and the format methods hand the extracted fields to
 * formatPattern. The local-time variants shift by the offset read from a reused java.util.Date
 * kept in date, created on first use.
 */
package app.time;

import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.inventory.TypedSerializer;
import app.math.HashUtil;
import app.math.MathUtil;
import java.util.Date;
import locale.AppLocale;

public final class DateTime implements Comparable {
	public static final TypedSerializer pool = new TypedSerializer(21);

	/**
	 * Millis 0, which toMillis produces for 1970-01-01 00:00:00.
	 */
	public static final DateTime EPOCH = new DateTime(0L);

	/**
	 * Scratch Date created on first local-time use and reused only to read the timezone offset;
	 * equals, hashCode and compareTo ignore it.
	 */
	public Date date;
	public long millis;

	public DateTime(long millis) {
		date = null;
		this.millis = millis;
	}

	/**
	 * The no-argument constructor leaves millis at 0 until setToCurrent reads the clock.
	 */
	public static DateTime now() {
		DateTime value = new DateTime();
		value.date = null;
		value.setToCurrent();
		return value;
	}

	public static long currentMillis() {
		// Reads the shared Clock instance while holding the lock on the Clock class.
		synchronized (Clock.class) {
			return Clock.instance.currentTimeMillis();
		}
	}

	/**
	 * Returns null for a null str. Otherwise every failure, whether an unsupported token, a
	 * missing closing brace or a str too short, is rethrown as IllegalArgumentException naming the
	 * input. Literal text between tokens is skipped by position and never compared with str.
	 */
	public static DateTime parseWithPattern(String str, String pattern, boolean useGmt) {
		DateParts parts = null;

		if (str != null) {
			String remaining = pattern;
			int year = 0;
			int month = 0;
			int day = 0;
			int hour = 0;
			int minute = 0;
			int second = 0;
			int millisecond = 0;

			try {
				int bracketStart = remaining.indexOf('{');

				// A token's '{' index in remaining is also its index in str: once a token is read
				// its two braces are stripped below, and each token name is as long as the digits
				// it stands for. For {YYYY}-{MM}-{DD} and 2024-03-15, {YYYY} at 0 reads 2024,
				// remaining becomes YYYY-{MM}-{DD}, {MM} at 5 reads 03, and {DD} at 8 reads 15.
				while (bracketStart >= 0) {
					int bracketEnd = remaining.indexOf('}', bracketStart);
					String bracketContent = remaining.substring(bracketStart, bracketEnd + 1);
					if ("{YYYY}".equals(bracketContent) || "{yyyy}".equals(bracketContent)) {
						int value4 = (str.charAt(bracketStart) - '0') * 1000;
						value4 += (str.charAt(bracketStart + 1) - '0') * 100;
						value4 += (str.charAt(bracketStart + 2) - '0') * 10;
						year = value4 + (str.charAt(bracketStart + 3) - '0');
					} else if ("{dYYYYYYY}".equals(bracketContent) || "{dyyyyyyy}".equals(bracketContent)) {
						int value5 = (str.charAt(bracketStart + 1) - '0') * 1000000;
						value5 += (str.charAt(bracketStart + 2) - '0') * 100000;
						value5 += (str.charAt(bracketStart + 3) - '0') * 10000;
						value5 += (str.charAt(bracketStart + 4) - '0') * 1000;
						value5 += (str.charAt(bracketStart + 5) - '0') * 100;
						value5 += (str.charAt(bracketStart + 6) - '0') * 10;
						value5 += str.charAt(bracketStart + 7) - '0';
						year = str.charAt(bracketStart) == '-' ? -value5 : value5;
					} else {
						// Every other token reads two digits first; {fff} and {SSS} then take a
						// third.
						int numValue = (str.charAt(bracketStart) - '0') * 10;
						numValue += str.charAt(bracketStart + 1) - '0';
						if ("{MM}".equals(bracketContent)) {
							month = numValue;
						} else if ("{DD}".equals(bracketContent) || "{dd}".equals(bracketContent)) {
							day = numValue;
						} else if ("{hh}".equals(bracketContent)) {
							hour = numValue;
						} else if ("{mm}".equals(bracketContent)) {
							minute = numValue;
						} else if ("{ss}".equals(bracketContent)) {
							second = numValue;
						} else {
							if (!"{fff}".equals(bracketContent) && !"{SSS}".equals(bracketContent)) {
								throw new IllegalArgumentException("Parsing pattern not yet supported for \"" + bracketContent + "\".");
							}

							numValue *= 10;
							millisecond = numValue + (str.charAt(bracketStart + 2) - '0');
						}
					}

					remaining = remaining.substring(0, bracketStart) + remaining.substring(bracketStart + 1, bracketEnd) + remaining.substring(bracketEnd + 1);
					bracketStart = remaining.indexOf('{');
				}

				parts = new DateParts(year, month, day, hour, minute, second, millisecond);
			} catch (Exception e) {
				throw new IllegalArgumentException("Cannot parse time \"" + str + "\" with pattern \"" + remaining + "\".", e);
			}
		}

		if (parts == null) {
			return null;
		} else if (useGmt) {
			// Fields are taken as UTC and checked by validate inside set.
			DateTime value = new DateTime(0L);
			value.set(parts.year, parts.month, parts.day, parts.hour, parts.minute, parts.second, parts.millisecond);
			return value;
		} else {
			DateTime value = new DateTime(0L);
			int year = parts.year;
			int month = parts.month;
			int day = parts.day;
			int hour = parts.hour;
			int minute = parts.minute;
			int second = parts.second;
			int millisecond = parts.millisecond;
			// Fields are read as local time: toMillis treats them as UTC, then the offset at that
			// instant, in minutes and positive west of UTC, is added to reach the real instant. In
			// a zone at UTC+2 the offset is -120, so 7,200,000 ms are subtracted.
			validate(year, month, day, hour, minute, second, millisecond);
			long millis = toMillis(year, month, day, hour, minute, second);
			if (value.date == null) {
				value.date = new Date();
			}

			value.date.setTime(millis);
			value.millis = millis + value.date.getTimezoneOffset() * 60000L + (long) millisecond;
			return value;
		}
	}

	/**
	 * Date-only UTC parse of 4, 2 and 2 digits at fixed places; hour, minute, second and
	 * millisecond stay 0.
	 */
	public static DateTime parse(String str) {
		return parseWithPattern(str, "{YYYY}-{MM}-{DD}", true);
	}

	/**
	 * Counts days from year 0 of the Gregorian calendar extended backward, then moves the origin
	 * to 1970. Days before the year are 365 per year plus the leap days from year 0 up to year -
	 * 1, counted by the divisions by 4, 100 and 400. (month * 367 - 362) / 12 gives days before
	 * the month as if February had 30 days, e.g. 61 for March; the decrements bring that to 60 in
	 * a leap year and 59 otherwise.
	 */
	public static long toMillis(int year, int month, int day, int hour, int minute, int second) {
		long days = (long) year * 365L;
		if (year >= 0) {
			days += (year + 399L) / 400L + (3L + year) / 4L - (99L + year) / 100L;
		} else {
			days -= (year / -400L + year / -4L - year / -100L);
		}
		days += ((long) month * 367L - 362L) / 12L + (day - 1);
		if (month > 2) {
			days--;
			if (!DateFormat.isLeapYear(year)) {
				days--;
			}
		}
		// For 1970-01-01 the steps above reach exactly this value (719050 plus 478 leap days, with
		// no month or day term), so that date maps to 0.
		days -= 719528L;
		days *= 86400000L;
		// No millisecond term; callers add it themselves.
		days += (long) hour * 3600000L + (long) minute * 60000L + (long) second * 1000L;
		return days;
	}

	public static long toMillisWithMs(int year, int month, int day, int hour, int minute, int second, int ms) {
		return toMillis(year, month, day, hour, minute, second) + ms;
	}

	// Packs the calendar fields of a timestamp into one long: year, month, day and
	// time of day, each scaled by a fixed factor so they can be read back with floorDiv/floorMod.
	public static long normalizeMillis(long millis) {
		// A month is 32 day units (2,764,800,000 ms) and a year is 13 month units (35,942,400,000
		// ms), so the getters take the day mod 32, the month mod 13 and the year by plain floor
		// division. Milliseconds within the second are dropped; callers read them from millis with
		// floorMod.
		long days = MathUtil.floorDiv(millis, 86400000L);
		// Shifted so that day 0 falls on a March 1 and each computed year runs from March to
		// February, putting any leap day last.
		long shiftedDays = 719468L + days;
		long eraYears;
		// Negative counts are raised by whole 400-year cycles of 146097 days, with the removed
		// years kept in eraYears, so the divisions below only see non-negative values.
		if (shiftedDays < 0L) {
			long era = (days + 719469L) / 146097L - 1L;
			eraYears = era * 400L;
			shiftedDays += -era * 146097L;
		} else {
			eraYears = 0L;
		}
		// Estimate of the year; if it overshoots, dayOfYear comes out negative and the block below
		// steps back one year and recomputes.
		long yearOfEra = (shiftedDays * 400L + 591L) / 146097L;
		long daysBeforeYear = yearOfEra / 4L + yearOfEra * 365L - yearOfEra / 100L;
		long dayOfYear = shiftedDays - (yearOfEra / 400L + daysBeforeYear);
		if (dayOfYear < 0L) {
			yearOfEra -= 1L;
			long daysBefore = yearOfEra / 4L + 365L * yearOfEra - yearOfEra / 100L;
			dayOfYear = shiftedDays - (yearOfEra / 400L + daysBefore);
		}
		long year = yearOfEra + eraYears;
		int dayIndex = (int) dayOfYear;
		// Month index 0 is March, and indexes 10 and 11 are January and February, mapped to 1 and
		// 2 and counted in the following year, hence year + 1 when dayIndex is 306 or more. Trace
		// for millis 0: shiftedDays 719468, year estimate 1969, dayIndex 306, monthIndex 10, so
		// month 1, day 306 - 306 + 1 = 1 and year 1970.
		int monthIndex = (dayIndex * 5 + 2) / 153;
		int shiftedMonth = monthIndex + 3;
		int month = shiftedMonth > 12 ? monthIndex - 9 : shiftedMonth;
		long packed = (dayIndex - (monthIndex * 306 + 5) / 10 + 1) * 86400000L
			+ (month * 2764800000L + (dayIndex >= 306 ? year + 1L : year) * 35942400000L);
		// Time of day comes from floored seconds, so an instant before 1970 still gets a time from
		// 0 to 86399 seconds.
		int secondOfDay = (int) MathUtil.floorMod(MathUtil.floorDiv(millis, 1000L), 86400L);
		long withHours = secondOfDay / 3600 * 3600000L + packed;
		int secondOfHour = secondOfDay % 3600;
		long withMinutes = secondOfHour / 60 * 60000L + withHours;
		return secondOfHour % 60 * 1000L + withMinutes;
	}

	public final long getMillis() {
		return millis;
	}

	/**
	 * Each getter packs millis again through normalizeMillis and extracts one field, so reading
	 * several fields repeats the whole conversion.
	 */
	public final int getHour() {
		return (int) MathUtil.floorMod(MathUtil.floorDiv(normalizeMillis(millis), 3600000L), 24L);
	}

	public final int getMinute() {
		return (int) MathUtil.floorMod(MathUtil.floorDiv(normalizeMillis(millis), 60000L), 60L);
	}

	public final int getSecond() {
		return (int) MathUtil.floorMod(MathUtil.floorDiv(normalizeMillis(millis), 1000L), 60L);
	}

	/**
	 * Plain floorDiv keeps negative years right, since every lower field in the packed value is
	 * non-negative.
	 */
	public final int getYear() {
		return (int) MathUtil.floorDiv(normalizeMillis(millis), 35942400000L);
	}

	public final int getMonth() {
		return (int) MathUtil.floorMod(MathUtil.floorDiv(normalizeMillis(millis), 2764800000L), 13L);
	}

	public final int getDay() {
		return (int) MathUtil.floorMod(MathUtil.floorDiv(normalizeMillis(millis), 86400000L), 32L);
	}

	public final void setToCurrent() {
		millis = currentMillis();
	}

	/**
	 * A field rejected by validate throws before millis is assigned, leaving the value unchanged.
	 */
	public final void set(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		validate(year, month, day, hour, minute, second, millisecond);
		millis = toMillis(year, month, day, hour, minute, second) + (long) millisecond;
	}

	/**
	 * Throws ArenaException for a year beyond plus or minus 1,000,000, a month outside 1..12, an
	 * hour outside 0..23, a minute outside 0..59, a second outside 0..61 or a millisecond outside
	 * 0..999. An impossible day is only logged, so the caller goes on and toMillis counts the
	 * excess forward: 2023-02-30 lands on March 2.
	 */
	public static void validate(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		if (year < -1000000 || year > 1000000) {
			String message = "The year is out of range: "
				+ year
				+ "("
				+ year
				+ "-"
				+ month
				+ "-"
				+ day
				+ " "
				+ hour
				+ ":"
				+ minute
				+ ":"
				+ second
				+ "."
				+ millisecond
				+ ")";
			throw new ArenaException(message, 0);
		}
		if (month < 1 || month > 12) {
			String message = "The month is out of range: "
				+ month
				+ "("
				+ year
				+ "-"
				+ month
				+ "-"
				+ day
				+ " "
				+ hour
				+ ":"
				+ minute
				+ ":"
				+ second
				+ "."
				+ millisecond
				+ ")";
			throw new ArenaException(message, 0);
		}
		if (hour < 0 || hour > 23) {
			String message = "The hour is out of range: "
				+ hour
				+ "("
				+ year
				+ "-"
				+ month
				+ "-"
				+ day
				+ " "
				+ hour
				+ ":"
				+ minute
				+ ":"
				+ second
				+ "."
				+ millisecond
				+ ")";
			throw new ArenaException(message, 0);
		}
		if (minute < 0 || minute > 59) {
			String message = "The minute is out of range: "
				+ minute
				+ "("
				+ year
				+ "-"
				+ month
				+ "-"
				+ day
				+ " "
				+ hour
				+ ":"
				+ minute
				+ ":"
				+ second
				+ "."
				+ millisecond
				+ ")";
			throw new ArenaException(message, 0);
		}
		if (second < 0 || second > 61) {
			String message = "The second is out of range: "
				+ second
				+ "("
				+ year
				+ "-"
				+ month
				+ "-"
				+ day
				+ " "
				+ hour
				+ ":"
				+ minute
				+ ":"
				+ second
				+ "."
				+ millisecond
				+ ")";
			throw new ArenaException(message, 0);
		}
		if (millisecond < 0 || millisecond > 999) {
			String message = "The millisecond is out of range: "
				+ millisecond
				+ "("
				+ year
				+ "-"
				+ month
				+ "-"
				+ day
				+ " "
				+ hour
				+ ":"
				+ minute
				+ ":"
				+ second
				+ "."
				+ millisecond
				+ ")";
			throw new ArenaException(message, 0);
		}

		// The month check above has already passed, so month - 1 is a valid index.
		int[] daysInMonth = DateFormat.isLeapYear(year) ? DateFormat.DAYS_IN_MONTH_LEAP : DateFormat.DAYS_IN_MONTH;
		if (day < 1 || day > daysInMonth[month - 1]) {
			String message = "The day is out of range: "
				+ day
				+ " ("
				+ year
				+ "-"
				+ month
				+ "-"
				+ day
				+ " "
				+ hour
				+ ":"
				+ minute
				+ ":"
				+ second
				+ "."
				+ millisecond
				+ ")";
			Diagnostics.logSevere("Time Invalid", new ArenaException(message, 0));
		}
	}

	/**
	 * Midnight of the given date in UTC fields.
	 */
	public static DateTime ofDate(int year, int month, int day) {
		DateTime dateTime = new DateTime(0L);
		dateTime.set(year, month, day, 0, 0, 0, 0);
		return dateTime;
	}

	/**
	 * Moves the value forward by one month, keeping day and time of day in UTC fields. getMonth
	 * returns 1..12 and toMillis receives month + 1; month 12 becomes year + 1 and index 0, i.e.
	 * January, so 2024-12-15 becomes 2025-01-15. A day the new month lacks is rolled forward by
	 * toMillis: 2024-03-31 becomes 2024-05-01.
	 */
	public final void addMonths() {
		int year = getYear();
		int month = getMonth();
		if (month >= 12) {
			year += month / 12;
			month %= 12;
		} else if (month < 0) {
			year -= (11 - month) / 12;
			month = 11 - (11 - month) % 12;
		}
		int day = getDay();
		int hour = getHour();
		int minute = getMinute();
		int second = getSecond();
		int millisecond = (int) MathUtil.floorMod(millis, 1000L);
		millis = toMillis(year, month + 1, day, hour, minute, second) + millisecond;

		// Checks the new fields again; a failure is logged, not thrown, so millis keeps its new
		// value.
		try {
			validate(getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond(), (int) MathUtil.floorMod(millis, 1000L));
		} catch (Exception e) {
			Diagnostics.logSevere("Error validating date adding/subtracting months.", e);
		}
	}

	public final boolean isAfter(DateTime other) {
		return millis > other.millis;
	}

	public final boolean isBefore(DateTime other) {
		return millis < other.millis;
	}

	/**
	 * Equality, ordering and hashCode all depend on millis alone.
	 */
	public final boolean equals(Object other) {
		if (other != null && other instanceof DateTime) {
			DateTime otherTime = (DateTime) other;
			return isEqual(otherTime);
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 for both null and a non-DateTime argument.
	 */
	public final int compareTo(Object obj) {
		if (obj == null) {
			return -1;
		} else if (obj instanceof DateTime) {
			DateTime other = (DateTime) obj;
			return millis < other.millis ? -1 : (millis > other.millis ? 1 : 0);
		} else {
			return -1;
		}
	}

	public final boolean isEqual(DateTime other) {
		return other == null ? false : millis == other.millis;
	}

	public final int hashCode() {
		return HashUtil.hash(millis);
	}

	/**
	 * Local fields come from toLocalMillis, whose offsets are whole minutes, so the millisecond
	 * within the second matches UTC and is read from millis directly.
	 */
	public final String formatLocal(String pattern) {
		AppLocale locale = AppLocale.getCurrent();
		return DateFormat.formatPattern(
			pattern,
			(int) MathUtil.floorDiv(toLocalMillis(millis), 35942400000L),
			getLocalMonth(),
			getLocalDay(),
			(int) MathUtil.floorMod(MathUtil.floorDiv(toLocalMillis(millis), 3600000L), 24L),
			(int) MathUtil.floorMod(MathUtil.floorDiv(toLocalMillis(millis), 60000L), 60L),
			(int) MathUtil.floorMod(MathUtil.floorDiv(toLocalMillis(millis), 1000L), 60L),
			(int) MathUtil.floorMod(millis, 1000L),
			locale
		);
	}

	public final String format(String pattern) {
		return formatWith(pattern, AppLocale.getCurrent());
	}

	/**
	 * Fields are UTC; no timezone offset is applied.
	 */
	public final String formatWith(String pattern, AppLocale locale) {
		return DateFormat.formatPattern(
			pattern,
			getYear(),
			getMonth(),
			getDay(),
			getHour(),
			getMinute(),
			getSecond(),
			(int) MathUtil.floorMod(millis, 1000L),
			locale
		);
	}

	/**
	 * UTC fields with a literal Z; every token used is numeric, so the locale does not change the
	 * output.
	 */
	public final String toIsoString() {
		return formatWith("{YYYY}-{MM}-{DD}T{hh}:{mm}:{ss}.{fff}Z", AppLocale.DEFAULT);
	}

	/**
	 * Lower-case tokens render the same as their upper-case forms, and the fields are UTC.
	 */
	public final String toString() {
		return format("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}");
	}

	/**
	 * getTimezoneOffset gives minutes positive west of UTC, so subtracting it adds the local
	 * offset: at UTC+2 it is -120 and 7,200,000 ms are added before packing. Uses the parameter,
	 * not the millis field, and overwrites the time held in date.
	 */
	public final long toLocalMillis(long millis) {
		if (date == null) {
			date = new Date();
		}
		date.setTime(millis);
		return normalizeMillis(millis - (long) date.getTimezoneOffset() * 60000L);
	}

	public final int getLocalDay() {
		return (int) MathUtil.floorMod(MathUtil.floorDiv(toLocalMillis(millis), 86400000L), 32L);
	}

	public final int getLocalMonth() {
		return (int) MathUtil.floorMod(MathUtil.floorDiv(toLocalMillis(millis), 2764800000L), 13L);
	}

	/**
	 * Leaves millis at 0 and date null; now relies on this before reading the clock.
	 */
	public DateTime() {
	}
}
