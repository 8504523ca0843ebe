package app.cron;

/**
 * The choices of the day field of a schedule: every day, or one day (1 to 31).
 */
public final class DayOption {

	/** Every day first, then each day on its own, in order. */
	public static final DayOption[] VALUES = create();

	/** The days that the choice takes in. */
	public final int[] values;
	private final int ordinal;

	private DayOption(int ordinal, int[] values) {
		this.ordinal = ordinal;
		this.values = values;
	}

	private static DayOption[] create() {
		int count = 31 - 1 + 1;
		DayOption[] options = new DayOption[count + 1];
		int[] all = new int[count];
		for (int i = 0; i < count; i++) {
			all[i] = 1 + i;
			options[i + 1] = new DayOption(i + 1, new int[] { 1 + i });
		}
		options[0] = new DayOption(0, all);
		return options;
	}

	/** The place of the choice in {@link #VALUES}. */
	public int ordinal() {
		return ordinal;
	}

	/** "*" for every day, else the number. */
	@Override
	public String toString() {
		return ordinal == 0 ? "*" : String.valueOf(values[0]);
	}
}
