package app.cron;

/**
 * The choices of the minute field of a schedule: every minute, or one minute (0 to 59).
 */
public final class MinuteOption {

	/** Every minute first, then each minute on its own, in order. */
	public static final MinuteOption[] VALUES = create();

	/** The minutes that the choice takes in. */
	public final int[] values;
	private final int ordinal;

	private MinuteOption(int ordinal, int[] values) {
		this.ordinal = ordinal;
		this.values = values;
	}

	private static MinuteOption[] create() {
		int count = 59 - 0 + 1;
		MinuteOption[] options = new MinuteOption[count + 1];
		int[] all = new int[count];
		for (int i = 0; i < count; i++) {
			all[i] = 0 + i;
			options[i + 1] = new MinuteOption(i + 1, new int[] { 0 + i });
		}
		options[0] = new MinuteOption(0, all);
		return options;
	}

	/** The place of the choice in {@link #VALUES}. */
	public int ordinal() {
		return ordinal;
	}

	/** "*" for every minute, else the number. */
	@Override
	public String toString() {
		return ordinal == 0 ? "*" : String.valueOf(values[0]);
	}
}
