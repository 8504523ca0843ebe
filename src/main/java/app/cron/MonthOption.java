package app.cron;

import app.time.Month;

/**
 * The choices of the month field of a schedule: every month, or one month.
 */
public final class MonthOption extends FieldOption<Month> {

	/** Every month first, then each month on its own, in calendar order. */
	public static final MonthOption[] VALUES = create(Month.VALUES, MonthOption[]::new, MonthOption::new);

	private MonthOption(int ordinal, Month[] values) {
		super(ordinal, values);
	}
}
