package app.cron;

/**
 * The choices of the hour field of a schedule: every hour, or one hour (0 to 23).
 */
public final class HourOption {

	/** Every hour first, then each hour on its own, in order. */
	public static final HourOption[] VALUES = create();

	/** The hours that the choice takes in. */
	public final int[] values;
	private final int ordinal;

	private HourOption(int ordinal, int[] values) {
		this.ordinal = ordinal;
		this.values = values;
	}

	private static HourOption[] create() {
		int count = 23 - 0 + 1;
		HourOption[] options = new HourOption[count + 1];
		int[] all = new int[count];
		for (int i = 0; i < count; i++) {
			all[i] = 0 + i;
			options[i + 1] = new HourOption(i + 1, new int[] { 0 + i });
		}
		options[0] = new HourOption(0, all);
		return options;
	}

	/** The place of the choice in {@link #VALUES}. */
	public int ordinal() {
		return ordinal;
	}

	/** "*" for every hour, else the number. */
	@Override
	public String toString() {
		return ordinal == 0 ? "*" : String.valueOf(values[0]);
	}
}
