/*
 * Static calendar helpers with no state of their own, every method being static. formatPattern
 * builds text from a pattern with brace tokens such as {YYYY}, {MMM}, {W} or {fff}, replacing each
 * kind of token in turn. Month and weekday names come from Month and Weekday and are translated
 * through ActiveBundle.current for the given locale. dayOfWeek supplies the weekday for that
 * formatting, toTimeString and toDurationString render elapsed milliseconds as clock-style text,
 * and isLeapYear with the two month-length tables backs the date checks in DateTime.
 */
package app.time;

import app.i18n.ActiveBundle;
import app.ui13.GameBase;
import locale.AppLocale;
import text.markup.StringUtils;

public abstract class DateFormat {
	/**
	 * Days per month of a common year, indexed by month - 1; DateTime.validate picks this or the
	 * leap table through isLeapYear.
	 */
	public static final int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	public static final int[] DAYS_IN_MONTH_LEAP = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * Works on the running result one token kind at a time, so a token absent from the pattern
	 * costs only a contains check. Upper- and lower-case year, day and fraction tokens give the
	 * same output ({YYYY} and {yyyy}, {DD} and {dd}, {fff} and {SSS}). The braces keep tokens
	 * apart, so {Y} never matches inside {YYYY}.
	 */
	public static String formatPattern(String pattern, int year, int month, int day, int hour, int minute, int second, int millisecond, AppLocale locale) {
		String result = pattern;
		if (pattern.contains("{YG}")) {
			StringBuilder builder = new StringBuilder();
			// Years below 1 count backward with no year zero in the output: year 0 gives 1BC and
			// year -1 gives 2BC, while year 5 gives 5AD; {Y_G} and {y_G} put a space before the
			// era.
			String eraSuffix = year < 1 ? builder.append(1 - year).append("BC").toString() : builder.append(year).append("AD").toString();
			result = StringUtils.replaceAll(pattern, "{YG}", eraSuffix);
		}

		if (result.contains("{Y_G}")) {
			StringBuilder builder = new StringBuilder();
			String eraSuffix = year < 1 ? builder.append(1 - year).append(" BC").toString() : builder.append(year).append(" AD").toString();
			result = StringUtils.replaceAll(result, "{Y_G}", eraSuffix);
		}

		if (result.contains("{YYYY}")) {
			result = StringUtils.replaceAll(result, "{YYYY}", StringUtils.padLong(4, year));
		}

		if (result.contains("{YY}")) {
			result = StringUtils.replaceAll(result, "{YY}", StringUtils.padLong(2, year));
		}

		result = StringUtils.replaceAll(result, "{Y}", String.valueOf(year));
		if (result.contains("{yG}")) {
			String eraSuffix = year < 1 ? 1 - year + "BC" : year + "AD";
			result = StringUtils.replaceAll(result, "{yG}", eraSuffix);
		}

		if (result.contains("{y_G}")) {
			StringBuilder builder = new StringBuilder();
			String eraSuffix = year < 1 ? builder.append(1 - year).append(" BC").toString() : builder.append(year).append(" AD").toString();
			result = StringUtils.replaceAll(result, "{y_G}", eraSuffix);
		}

		if (result.contains("{yyyy}")) {
			result = StringUtils.replaceAll(result, "{yyyy}", StringUtils.padLong(4, year));
		}

		if (result.contains("{yy}")) {
			result = StringUtils.replaceAll(result, "{yy}", StringUtils.padLong(2, year));
		}

		result = StringUtils.replaceAll(result, "{y}", String.valueOf(year));
		// Signed year for the parser's eight-char token: 'd' for year zero or later and '-' before
		// it, then the absolute year padded to seven places, which parseWithPattern reads back by
		// position.
		if (result.contains("{dYYYYYYY}") || result.contains("{dyyyyyyy}")) {
			String sign = String.valueOf(year >= 0 ? 'd' : '-');
			result = StringUtils.replaceAll(result, "{dYYYYYYY}", sign + StringUtils.padLong(7, year >= 0 ? year : -year));
			result = StringUtils.replaceAll(result, "{dyyyyyyy}", sign + StringUtils.padLong(7, year >= 0 ? year : -year));
		}

		String monthNameFull;
		String monthNameShort;
		String monthAbbrev;
		if (month >= 1 && month <= Month.VALUES.length) {
			Month monthEnum = Month.VALUES[month - 1];
			monthNameFull = monthEnum.toString();
			monthNameShort = ActiveBundle.current.translate(monthEnum.shortName, locale);
			// A translated short name longer than five chars is replaced by M and the two-place
			// month number, so March becomes M03 in that case.
			if (monthNameShort.length() > 5) {
				monthNameShort = "M" + StringUtils.padLong(2, month);
			}

			monthAbbrev = monthEnum.abbrev;
		} else {
			// Months outside 1..Month.VALUES.length fall back to the bare number for all three
			// name tokens instead of indexing the enum.
			monthNameFull = String.valueOf(month);
			monthNameShort = String.valueOf(month);
			monthAbbrev = String.valueOf(month);
		}

		result = StringUtils.replaceAll(result, "{MMMMMMMM}", monthNameFull);
		result = StringUtils.replaceAll(result, "{MMM}", monthNameShort);
		result = StringUtils.replaceAll(result, "{MON}", monthAbbrev);
		if (result.contains("{MM}")) {
			result = StringUtils.replaceAll(result, "{MM}", StringUtils.padLong(2, month));
		}

		result = StringUtils.replaceAll(result, "{M}", String.valueOf(month));
		if (result.contains("{DD}")) {
			result = StringUtils.replaceAll(result, "{DD}", StringUtils.padLong(2, day));
		}

		result = StringUtils.replaceAll(result, "{D}", String.valueOf(day));
		if (result.contains("{dd}")) {
			result = StringUtils.replaceAll(result, "{dd}", StringUtils.padLong(2, day));
		}

		result = StringUtils.replaceAll(result, "{d}", String.valueOf(day));
		// Computed on every call, even when the pattern has no weekday token.
		Weekday weekday = dayOfWeek(year, month, day);
		if (result.contains("{W}")) {
			String weekdayFull = ActiveBundle.current.translate(weekday.label, locale);
			result = StringUtils.replaceAll(result, "{W}", weekdayFull);
		}

		if (result.contains("{WWW}")) {
			result = StringUtils.replaceAll(result, "{WWW}", weekday.shortName);
		}

		if (result.contains("{hh}")) {
			result = StringUtils.replaceAll(result, "{hh}", StringUtils.padLong(2, hour));
		}

		result = StringUtils.replaceAll(result, "{h}", String.valueOf(hour));
		if (result.contains("{mm}")) {
			result = StringUtils.replaceAll(result, "{mm}", StringUtils.padLong(2, minute));
		}

		result = StringUtils.replaceAll(result, "{m}", String.valueOf(minute));
		if (result.contains("{ss}")) {
			result = StringUtils.replaceAll(result, "{ss}", StringUtils.padLong(2, second));
		}

		result = StringUtils.replaceAll(result, "{s}", String.valueOf(second));
		if (result.contains("{fff}")) {
			result = StringUtils.replaceAll(result, "{fff}", StringUtils.padLong(3, millisecond));
		}

		result = StringUtils.replaceAll(result, "{f}", String.valueOf(millisecond));
		if (result.contains("{SSS}")) {
			result = StringUtils.replaceAll(result, "{SSS}", StringUtils.padLong(3, millisecond));
		}

		result = StringUtils.replaceAll(result, "{S}", String.valueOf(millisecond));
		return result;
	}

	/**
	 * January and February (t = 1) count as months 13 and 14 of the previous year, so leap days
	 * fall at the end. Trace for 2024-01-01: t = 1, y = 2023, sum = 505 + 2024 - 20 + 5 = 2514,
	 * the month term is (11 * 31) / 12 = 28, and (28 + 2514 + 6) % 7 = 0, which is MON.
	 */
	public static Weekday dayOfWeek(int year, int month, int day) {
		int t = (14 - month) / 12;
		int y = year - t;
		int sum = y / 4 + (day + y) - y / 100;
		sum = y / 400 + sum;
		// 0 is Monday, matching the order of Weekday
		int index = ((t * 12 + month - 2) * 31 / 12 + sum + 6) % 7;
		// With negative years the sum can be negative, and Java % then yields a negative index;
		// seven is added to bring it into range.
		return Weekday.VALUES[index < 0 ? index + 7 : index];
	}

	/**
	 * Renders elapsed time as hh:mm:ss with a T- prefix when negative is set; the sign comes only
	 * from that flag because a negative millis is clamped to zero. Hours are capped at 9999 and
	 * take a third digit from 100 on, so 3,723,000 ms gives 01:02:03 and 123 hours 4 minutes 5
	 * seconds gives 123:04:05.
	 */
	public static final String toTimeString(long millis, boolean negative) {
		if (millis < 0L) {
			millis = 0L;
		}

		millis /= 1000L;
		int secondsValue = (int) (millis % 60L);
		millis /= 60L;
		int minutesValue = (int) (millis % 60L);
		int hoursValue = (int) (millis / 60L);
		if (hoursValue >= 10000) {
			hoursValue = 9999;
		}

		int charIndex = 0;
		// Eight chars for hh:mm:ss, two more for the T- prefix and one per extra hour digit; the
		// array length has to match the writes below exactly.
		int charCount = negative ? 10 : 8;
		if (hoursValue >= 100) {
			charCount++;
		}
		if (hoursValue >= 1000) {
			charCount++;
		}

		char[] chars = new char[charCount];
		if (negative) {
			chars[charIndex++] = 'T';
			chars[charIndex++] = '-';
		}
		if (hoursValue >= 1000) {
			chars[charIndex++] = (char) ((char) (hoursValue / 1000) + '0');
			hoursValue %= 1000;
		}
		if (hoursValue >= 100) {
			chars[charIndex++] = (char) ((char) (hoursValue / 100) + '0');
			hoursValue %= 100;
		}

		chars[charIndex++] = (char) ((char)(hoursValue / 10) + '0');
		chars[charIndex++] = (char)((char)(hoursValue % 10) + '0');
		chars[charIndex++] = ':';
		chars[charIndex++] = (char)((char)(minutesValue / 10) + '0');
		chars[charIndex++] = (char)((char)(minutesValue % 10) + '0');
		chars[charIndex++] = ':';
		chars[charIndex++] = (char)((char)(secondsValue / 10) + '0');
		chars[charIndex++] = (char)((char)(secondsValue % 10) + '0');
		return new String(chars);
	}

	/**
	 * Passes the two-place minute form of toDurationString as argument 0 of the translated XMin
	 * template.
	 */
	public static final String toMinutesString(long millis) {
		String duration = toDurationString(millis, true);
		return GameBase.formatTranslated("XMin[i18n]: {0} min", duration);
	}

	/**
	 * The wideHours flag pads the whole-minute count, which is never split into hours: 125,000 ms
	 * is 125 s, giving 2:05, or 02:05 with wideHours, and 3,725,000 ms gives 62:05. Millis are cut
	 * to whole seconds before the sign test, so -500 ms prints 0:00 with no sign, while -125,000
	 * ms prints with a U+2212 minus sign.
	 */
	public static final String toDurationString(long millis, boolean wideHours) {
		millis /= 1000L;
		boolean negative = false;
		if (millis < 0L) {
			millis = -millis;
			negative = true;
		}
		return (negative ? String.valueOf('\u2212') : "")
			+ StringUtils.padLong(wideHours ? 2 : 1, millis / 60L)
			+ ":"
			+ StringUtils.padLong(2, millis % 60L);
	}

	/**
	 * The low two bits test divisibility by four, which in two's complement also holds for
	 * negative years (-4 & 3 is 0); centuries are then leap only when divisible by 400, so 2024
	 * and 2000 are leap and 1900 is not.
	 */
	public static final boolean isLeapYear(int year) {
		if ((year & 3) != 0) {
			return false;
		} else if (year % 400 == 0) {
			return true;
		} else {
			return year % 100 != 0;
		}
	}
}
