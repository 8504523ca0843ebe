package app.cron;

/**
 * The choices of the hour field of a schedule: every hour, or one hour (0 to 23).
 */
public final class HourOption extends FieldOption<Integer> {

	/** Every hour first, then each hour on its own, in order. */
	public static final HourOption[] VALUES = create(range(0, 23), HourOption[]::new, HourOption::new);

	private HourOption(int ordinal, Integer[] values) {
		super(ordinal, values);
	}
}
