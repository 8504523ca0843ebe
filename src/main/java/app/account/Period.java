package app.account;

import app.i18n.ActiveBundle;
import app.time.DateTime;
import locale.AppLocale;

/**
 * Durations in milliseconds: 24 hours is 86,400,000; 7 days 604,800,000; 30 days 2,592,000,000;
 * 365 days 31,536,000,000.
 */
public enum Period {

	H24(86400000L, hours24()), D07(604800000L, days7()), D30(2592000000L, days30()), YEA(
			31536000000L, days365());

	public static final Border CODEC = new Border(11);
	public static final Period ALL[] = values();

	public final long durationMillis;
	public final String label;

	private Period(long durationMillis_, String label_) {
		durationMillis = durationMillis_;
		label = label_;
	}

	/**
	 * True while this period, begun at start, has not run out: start is set and now is less than
	 * the period's length after it. No start is never active.
	 */
	public final boolean isActive(DateTime start) {
		return start != null && DateTime.currentMillis() < start.millis + durationMillis;
	}

	@Override
	public final String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(label, locale);
	}

	private static final String hours24() {
		return "Period24Hours[i18n]: 24 Hours";
	}

	private static final String days7() {
		return "Period7Days[i18n]: 7 Days";
	}

	private static final String days30() {
		return "Period30days[i18n]: 30 Days";
	}

	private static final String days365() {
		return "Period365Days[i18n]: 365 Days";
	}

}
