package app.cron;

import app.time.Month;

/**
 * The choices of the month field of a schedule: every month, or one month.
 */
public final class MonthOption {

	/** Every month first, then each month on its own, in calendar order. */
	public static final MonthOption[] VALUES = create();

	/** The months that the choice takes in. */
	public final Month[] values;
	private final int ordinal;

	private MonthOption(int ordinal, Month[] values) {
		this.ordinal = ordinal;
		this.values = values;
	}

	private static MonthOption[] create() {
		MonthOption[] options = new MonthOption[Month.VALUES.length + 1];
		options[0] = new MonthOption(0, Month.VALUES);
		for (int i = 0; i < Month.VALUES.length; i++) {
			options[i + 1] = new MonthOption(i + 1, new Month[] { Month.VALUES[i] });
		}
		return options;
	}

	/** The place of the choice in {@link #VALUES}. */
	public int ordinal() {
		return ordinal;
	}

	/** "*" for every month, else the month's name. */
	@Override
	public String toString() {
		return ordinal == 0 ? "*" : values[0].toString();
	}
}
