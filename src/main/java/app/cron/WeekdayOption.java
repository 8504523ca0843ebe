package app.cron;

import app.time.Weekday;

/**
 * The choices of the weekday field of a schedule: every day of the week, or one weekday.
 */
public final class WeekdayOption {

	/** Every weekday first, then each weekday on its own, from Monday. */
	public static final WeekdayOption[] VALUES = create();

	/** The weekdays that the choice takes in. */
	public final Weekday[] values;
	private final int ordinal;

	private WeekdayOption(int ordinal, Weekday[] values) {
		this.ordinal = ordinal;
		this.values = values;
	}

	private static WeekdayOption[] create() {
		WeekdayOption[] options = new WeekdayOption[Weekday.VALUES.length + 1];
		options[0] = new WeekdayOption(0, Weekday.VALUES);
		for (int i = 0; i < Weekday.VALUES.length; i++) {
			options[i + 1] = new WeekdayOption(i + 1, new Weekday[] { Weekday.VALUES[i] });
		}
		return options;
	}

	/** The place of the choice in {@link #VALUES}. */
	public int ordinal() {
		return ordinal;
	}

	/** "*" for every weekday, else the weekday's name. */
	@Override
	public String toString() {
		return ordinal == 0 ? "*" : values[0].toString();
	}
}
