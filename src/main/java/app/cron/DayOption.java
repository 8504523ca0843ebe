package app.cron;

/**
 * The choices of the day field of a schedule: every day, or one day (1 to 31).
 */
public final class DayOption extends FieldOption<Integer> {

	/** Every day first, then each day on its own, in order. */
	public static final DayOption[] VALUES = create(range(1, 31), DayOption[]::new, DayOption::new);

	private DayOption(int ordinal, Integer[] values) {
		super(ordinal, values);
	}
}
