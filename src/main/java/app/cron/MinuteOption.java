package app.cron;

/**
 * The choices of the minute field of a schedule: every minute, or one minute (0 to 59).
 */
public final class MinuteOption extends FieldOption<Integer> {

	/** Every minute first, then each minute on its own, in order. */
	public static final MinuteOption[] VALUES = create(range(0, 59), MinuteOption[]::new, MinuteOption::new);

	private MinuteOption(int ordinal, Integer[] values) {
		super(ordinal, values);
	}
}
