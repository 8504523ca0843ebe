/*
 * Turns a period's sample series into a bar chart: buildChart sets the value range, picks a column
 * count per period, maps each column's time to a sample and adds time labels where a calendar unit
 * changes. The period, samples and start time (the field named account) must be set before the
 * call; with no start time it returns null. Each column's label depends on the column before it,
 * through lastTimestamp.
 */
package app.account;

import app.client.DownloadQueue;
import app.error2.ArenaException;
import app.math.MathUtil;
import app.table.Table;
import app.time.DateTime;
import app.time.Month;
import app.time.Weekday;
import app.time.DateFormat;
import java.util.Date;
import text.markup.StringUtils;

public final class PeriodChart {

	public static final Border CODEC = new Border(10);

	public Period period;
	public long[] samples;

	public DateTime account;

	/**
	 * Samples must be non-empty, since each column reads one of its elements.
	 */
	public final DownloadQueue buildChart() {
		if (account == null) {
			return null;
		} //

		long minValue = Long.MAX_VALUE, maxValue = Long.MIN_VALUE;
		for (final long sample : samples) {
			minValue = Math.min(minValue, sample);
		} //

		// The range always includes 0 and reaches at least 50: samples 10 to 30 give a range 0 to
		// 50, samples -5 to 80 give -5 to 80.
		minValue = Math.min(0L, minValue);

		for (final long sample : samples) {
			maxValue = Math.max(maxValue, sample);
		} //

		maxValue = Math.max(50L, maxValue);

		long chartWidth = 0;
		// Column count per period: 24 hourly columns for H24, 84 for D07 (two hours each), 120 for
		// D30 (six hours each), 360 for YEA.
		switch (period) {
		case H24:
			chartWidth = 24;
			break;
		case D07:
			chartWidth = 84;
			break;
		case D30:
			chartWidth = 120;
			break;
		case YEA:
			chartWidth = 360;
			break;
		default:
			// Any period without a column count throws here, so a new Period constant needs a case
			// both in this switch and in the label switch below.
			throw new ArenaException("Period not implemented: " + period, 0);
		} //

		final DownloadQueue ans = new DownloadQueue((int) chartWidth, 2);
		app.ui13.GameBase.translate("UsersONLINE[i18n]: Users ONLINE");
		ans.lock = minValue;
		ans.items = maxValue;
		ans.addSizeLabels(maxValue);

		final Table table = ans.createEntry();
		{
			final long start = account.millis;
			final long now = DateTime.currentMillis();
			// A start no further back than one period plus an eighth counts as the last period:
			// for D07 that is 7 days and 21 hours before now.
			final long duration = period.durationMillis;
			/* Periods that end close to now are shown as "last" period */
			table.setLabel(start >= now - duration - duration / 8L
					? app.ui13.GameBase.formatTranslated("PeriodLastX[i18n]: Period: Last {0}", period.toString())
					: app.ui13.GameBase.formatTranslated("PeriodX[i18n]: Period: {0}", period.toString()));
		} //

		for (int i = 0; i < chartWidth; ++i) {
			// lastTimestamp is the start of the previous column, one column before the start when
			// i is 0; the label cases compare against it to find where a calendar unit changes.
			final long lastTimestamp = (i - 1) * period.durationMillis / chartWidth + account.millis;
			final long timestamp = i * period.durationMillis / chartWidth + account.millis;
			final long value;
			if (timestamp < account.millis) {
				value = samples[0];
			} else if (timestamp >= account.millis + period.durationMillis) {
				value = samples[samples.length - 1];
			} else {
				// Proportional sample index: for H24 with 24 samples, column 5 sits 18000000 ms
				// in, and 18000000 * 24 / 86400000 gives index 5.
				value = samples[(int) ((timestamp - account.millis) * samples.length / period.durationMillis)];
			} //

			table.setValue(i, value);

			String uiLabel = null;
			switch (period) {
			case H24: {
				/* Label every third hour */
				final Date date = new Date();
				date.setTime(timestamp);
				// getTimezoneOffset is in minutes, so subtracting it times 60000 shifts the time
				// to local clock time before dividing into hours; hour 9 passes the three-hour
				// test and gets a label, hour 10 does not.
				final int hours = (int) MathUtil.floorMod(MathUtil.floorDiv(
						DateTime.normalizeMillis(timestamp - date.getTimezoneOffset() * 60000L), 3600000L), 24L);
				if (hours % 3 == 0) {
					uiLabel = StringUtils.padLong(2, hours) + ":";
				} //

				break;
			}
			case D07: {
				/* Label each change of weekday */
				final DateTime time = new DateTime(timestamp);
				// The weekday is compared with the previous column's, so a day's short name
				// appears only at the first column that falls in that day.
				final Weekday weekday = DateFormat.dayOfWeek(
						(int) MathUtil.floorDiv(time.toLocalMillis(timestamp), 35942400000L), time.getLocalMonth(), time.getLocalDay());
				final DateTime lastTime = new DateTime(lastTimestamp);
				if (weekday != DateFormat.dayOfWeek(
						(int) MathUtil.floorDiv(lastTime.toLocalMillis(lastTimestamp), 35942400000L), lastTime.getLocalMonth(),
						lastTime.getLocalDay())) {
					uiLabel = weekday.shortName;
				} //

				break;
			}
			case D30: {
				/* Label days 1, 8, 15 and 22 */
				final Date date = new Date();
				date.setTime(timestamp);
				// Day 15 passes the test below, since 14 % 7 is 0 and 15 is below 28, and is
				// labelled "D" followed by the day from padLong, once, where the day changes.
				final int dayOfMonth = (int) MathUtil.floorMod(MathUtil.floorDiv(
						DateTime.normalizeMillis(timestamp - date.getTimezoneOffset() * 60000L), 86400000L), 32L);
				final Date lastDate = new Date();
				lastDate.setTime(lastTimestamp);
				if (dayOfMonth != (int) MathUtil.floorMod(MathUtil.floorDiv(
						DateTime.normalizeMillis(lastTimestamp - lastDate.getTimezoneOffset() * 60000L), 86400000L), 32L)
						&& (dayOfMonth - 1) % 7 == 0 && dayOfMonth < 28) {
					uiLabel = "D" + StringUtils.padLong(2, dayOfMonth);
				} //

				break;
			}
			case YEA: {
				/* Label every other month */
				final Date date = new Date();
				date.setTime(timestamp);
				// A label goes only on a column where the month differs from the previous column's
				// and whose ordinal is even (0, 2, 4 and on).
				final int monthIndex = (int) MathUtil.floorMod(MathUtil.floorDiv(
						DateTime.normalizeMillis(timestamp - date.getTimezoneOffset() * 60000L), 2764800000L), 13L) - 1;
				final Month month = Month.VALUES[monthIndex];
				final Date lastDate = new Date();
				lastDate.setTime(lastTimestamp);
				if (month != Month.VALUES[(int) MathUtil.floorMod(MathUtil.floorDiv(
						DateTime.normalizeMillis(lastTimestamp - lastDate.getTimezoneOffset() * 60000L), 2764800000L),
						13L) - 1] && (month.ordinal() + 1) % 2 != 0) {
					uiLabel = month.shortName;
				} //

				break;
			}
			default:
				throw new ArenaException("Period not implemented: " + period, 0);
			} //

			if (uiLabel != null) {
				// Only labelled columns get the label and the color value; the rest keep their
				// defaults.
				ans.getItem(i).label = uiLabel;
				ans.getItem(i).color = 285212671;
			} //
		} //

		return ans;
	}

}
