/*
 * Table keeps two parallel lists per column: numbers holds the Number value, and strings holds its
 * display text. setValue pads both lists together, so they always have equal size. getNumber and
 * getString then return a default past the end and throw on a negative column. Integer and Long
 * values are shown with an SiPrefix chosen by magnitude. Other numbers are shown with toString,
 * except the two infinities.
 */
package app.table;

import app.row.TableRow;
import app.collect.ObjectList;

import app.error2.ArenaException;

import app.format.ScaleFormat;
import app.format.SiPrefix;

/**
 * Representation of a table type.
 *
 */
public final class Table extends TableRow {

	public static final int[] COLORS = {-13275468, -2344686, -26368, -15690216, -6750055, -12894548, -16737850,
			-2276233, -10049024, -4706770, -13540459, -6732647, -14505319, -5592559, -10079284, -1674496, -7665913,
			-13462942, -11176794, -12894548};

	public CharSequence description = null;
	public String label;
	public String title;
	public String value;
	public int rowCount;
	public final ObjectList<Number> numbers;
	public final ObjectList<String> strings;

	/**
	 * Construct the table with given row count and initial column capacity.
	 *
	 * @param rows
	 *            the number of rows
	 * @param columns
	 *            the initial capacity of the column lists
	 */
	public Table(final int rows, final int columns) {
		super();

		this.rowCount = rows;

		this.label = null;
		this.value = null;

		// Both lists start with the given capacity and are kept the same size by setValue.
		this.numbers = new ObjectList<Number>(columns, true);
		this.strings = new ObjectList<String>(columns, true);
	}

	public final Number getNumber(final int column) {
		if (column < 0) {
			throw new ArenaException("Column needs to be >= 0 (was " + column + ").", 0);
		}

		final ObjectList<Number> numbers = this.numbers;
		// A column past the end yields the boxed Integer 0 rather than an exception.
		if (column >= numbers.size) {
			return 0;
		}

		return numbers.get(column);
	}

	public final String getString(final int column) {
		if (column < 0) {
			throw new ArenaException("Column needs to be >= 0 (was " + column + ").", 0);
		}

		// Checks numbers.size instead of strings.size, which works only because setValue keeps the
		// two lists the same length.
		final ObjectList<Number> numbers = this.numbers;
		if (column >= numbers.size) {
			return "";
		}

		return this.strings.get(column);
	}

	public final void setValue(final int column, final Object value) {
		if (column < 0) {
			throw new ArenaException("Column needs to be >= 0 (was " + column + ").", 0);
		}

		final ObjectList<Number> numbers = this.numbers;

		// Pads both lists until the column exists. For example, on an empty table, setValue(2, x)
		// adds three placeholder entries and then overwrites index 2.
		while (column >= numbers.size) {
			numbers.add(0);
			strings.add("");

		}

		// A non-Number value stores null here, so getNumber returns null for a text cell, not 0.
		numbers.set(column, value instanceof Number ? (Number) value : null);

		if (value != null) {
			if (value instanceof Number) {
				final Number numberValue = (Number) value;

				if ((numberValue instanceof Integer) || (numberValue instanceof Long)) {
					final long longValue = numberValue.longValue();
					final long delimiterValue = 1L;
					// Dividing by 1 leaves the value unchanged.
					final long integerValue = longValue / delimiterValue;

					final SiPrefix[] array = SiPrefix.PREFIXES;
					// Scans from the last prefix down to index 1. Index 0 is never tested inside
					// the loop.
					int offset = array.length - 1;

					String valueString = null;

					// pick the largest prefix not exceeding the value
					while (offset >= 1) {
						final SiPrefix prefix = array[offset];
						final long factor = prefix.factor;

						if (integerValue >= factor) {
							final long quotient = integerValue / factor;
							// Picks the number of decimals so that about three digits are shown. A
							// quotient up to 9 gets 2 decimals, up to 99 gets 1, and anything
							// larger gets 0. For example, a quotient of 12 gets 1 decimal.
							final int digits = quotient <= 9 ? 2 : (quotient <= 99 ? 1 : 0); // 3 digits

							valueString = ScaleFormat.formatPrefixed(integerValue, prefix, digits);
							break;
						}

						--offset;
					}

					// Reached when no prefix from index 1 upward fits, which includes every
					// negative value. In that case the value is formatted with SiPrefix.B and no
					// decimals.
					if (offset < 1) {
						valueString = ScaleFormat.formatPrefixed(integerValue, SiPrefix.B, 0);
					}

					strings.set(column, valueString);
				} else {
					// Double, Float and other Number types skip prefix formatting. Only the two
					// infinities are replaced, by a quoted infinity sign.
					final double doubleValue = numberValue.doubleValue();

					if (doubleValue == Double.POSITIVE_INFINITY) {
						strings.set(column, "\"\u221e\"");
					} else if (doubleValue == Double.NEGATIVE_INFINITY) {
						strings.set(column, "\"-\u221e\"");
					} else {
						strings.set(column, numberValue.toString());
					}
				}
			} else {
				// Any non-null value that is neither a Number nor a String fails this cast with a
				// ClassCastException.
				strings.set(column, (String) value);
			}
		} else {
			// A null value leaves both lists holding an empty entry: null in numbers and "" in
			// strings.
			strings.set(column, "");
		}
	}

	/**
	 * Set the label and reset the title.
	 *
	 * @param label
	 *            the new label
	 */
	public final void setLabel(final String label) {
		this.label = label;
		// Changing the label always clears the title.
		this.title = null;
	}

	@Override
	public final String toString() {
		// Returns the value field, which the constructor sets to null.
		return this.value;
	}
}
