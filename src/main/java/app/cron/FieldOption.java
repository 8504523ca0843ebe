package app.cron;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.IntFunction;

/**
 * A choice of one field of a schedule: every value of the field (ordinal 0), or one value on its
 * own; the fields' choices give the values.
 */
public abstract class FieldOption<V> {

	/** The values that the choice takes in. */
	public final V[] values;
	private final int ordinal;

	FieldOption(int ordinal, V[] values) {
		this.ordinal = ordinal;
		this.values = values;
	}

	/** The choices of a field: every value first, then each value on its own, in the given order. */
	static <V, T extends FieldOption<V>> T[] create(V[] all, IntFunction<T[]> array, BiFunction<Integer, V[], T> option) {
		T[] options = array.apply(all.length + 1);
		options[0] = option.apply(0, all);
		for (int i = 0; i < all.length; i++) {
			options[i + 1] = option.apply(i + 1, Arrays.copyOfRange(all, i, i + 1));
		}
		return options;
	}

	/** The numbers from first to last, in order. */
	static Integer[] range(int first, int last) {
		Integer[] values = new Integer[last - first + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = first + i;
		}
		return values;
	}

	/** The place of the choice in its field's VALUES. */
	public int ordinal() {
		return ordinal;
	}

	/** "*" for every value, else the value (a number, or a month's or weekday's name). */
	@Override
	public String toString() {
		return ordinal == 0 ? "*" : values[0].toString();
	}
}
