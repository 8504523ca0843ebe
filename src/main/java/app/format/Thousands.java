/*
 * Fixed-point value with three decimal places, held as an int amount of thousandths in PryData.
 * The factories start from a zero instance and then set amount; the getters divide by 1000 for
 * real values, format prints through BigDecimal with truncation, and the comparisons look only at
 * amount.
 */
package app.format;

import app.account.ValueSerializer;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Thousands extends PryData {
	public static final ValueSerializer CACHE = new ValueSerializer(19);
	public static final Thousands ZERO;

	static {
		new Thousands(Integer.MIN_VALUE);
		new Thousands(Integer.MAX_VALUE);
		ZERO = new Thousands(0);
		new Thousands(1000);
		new Thousands(2000);
	}

	/**
	 * Starts from zero and sets amount to the new value's rescale of the argument.
	 */
	public static Thousands combine(Thousands scale) {
		Thousands value = new Thousands(0);
		value.amount = value.rescale(scale);
		return value;
	}

	public static Thousands ofThousands(int i) {
		Thousands value = new Thousands(0);
		// The product is int arithmetic, so an i beyond ±2147483 wraps around.
		value.amount = 1000 * i;
		return value;
	}

	@Override
	public final int power() {
		return 3;
	}

	@Override
	public final int multiplier() {
		return 1000;
	}

	@Override
	public final double doubleMultiplier() {
		return 1000;
	}

	@Override
	public final float floatMultiplier() {
		return 1000.0f;
	}

	public Thousands(int scaledValue) {
		super(scaledValue);
	}

	/** The real value, e.g. 1500 gives 1.5. */
	public final double doubleValue() {
		return amount / 1000.0;
	}

	/** The real value as a float, e.g. 1500 gives 1.5f. */
	public final float floatValue() {
		return amount / 1000.0f;
	}

	/** The whole part of the real value, e.g. 1500 gives 1. */
	public final long value() {
		// Integer division truncates toward zero, so -1500 gives -1.
		return amount / 1000;
	}

	/** The real value with the given number of decimals, cut off, e.g. 1500 gives "1.500" with 3 and "1" with 0. */
	public final String format(int decimals) {
		// BigDecimal.valueOf(amount, 3) reads amount as exact thousandths, and DOWN cuts toward
		// zero, so -1999 with 1 decimal gives "-1.9".
		return BigDecimal.valueOf(amount, 3).setScale(decimals, RoundingMode.DOWN).toPlainString();
	}

	public final String format() {
		return format(3);
	}

	public final int compareTo(Thousands other) {
		return Integer.compare(amount, other.amount);
	}

	public final boolean sameAs(Thousands other) {
		return amount == other.amount;
	}

	public final boolean isAtLeast(Thousands other) {
		return amount >= other.amount;
	}

	/**
	 * The argument is the reference point, typically ZERO; these sign tests compare against its
	 * amount rather than a literal 0.
	 */
	public final boolean isNegative(Thousands zero) {
		return amount < zero.amount;
	}

	public final boolean isPositive(Thousands zero) {
		return amount > zero.amount;
	}

	public final boolean isNeutral(Thousands zero) {
		return amount == zero.amount;
	}

}
