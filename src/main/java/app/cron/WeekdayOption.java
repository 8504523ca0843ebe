package app.cron;

import app.time.Weekday;

/**
 * The choices of the weekday field of a schedule: every day of the week, or one weekday.
 */
public final class WeekdayOption extends FieldOption<Weekday> {

	/** Every weekday first, then each weekday on its own, from Monday. */
	public static final WeekdayOption[] VALUES = create(Weekday.VALUES, WeekdayOption[]::new, WeekdayOption::new);

	private WeekdayOption(int ordinal, Weekday[] values) {
		super(ordinal, values);
	}
}
