package app.format;

import app.account.ValueSerializer;

/**
 * A fixed-point number: an int amount that stands for the real value times
 * {@link #multiplier()}, that is 10 to the power {@link #power()}.
 */
public abstract class PryData extends FormattedNumber {
	/** Writes and reads the number as its kind (hundreds or thousands) and its scaled value. */
	public static final ValueSerializer CODEC = new ValueSerializer(18);

	/** The scaled value. */
	public int amount;

	public PryData(int scaledValue) {
		this.amount = scaledValue;
	}

	/** The number of implied decimal places. */
	public abstract int power();

	/** 10 to the power {@link #power()}. */
	public abstract int multiplier();

	/** {@link #multiplier()} as a double. */
	public abstract double doubleMultiplier();

	/** {@link #multiplier()} as a float. */
	public abstract float floatMultiplier();

	/** The scaled amount. */
	@Override
	public int scaledValue() {
		return amount;
	}

	/** The number of decimal places, which is the power of ten. */
	@Override
	public int digits() {
		return power();
	}

	/** The value with its decimal places, e.g. 1.500 for 1500 thousandths. */
	@Override
	public String text() {
		return java.math.BigDecimal.valueOf(amount, power()).toPlainString();
	}

	@Override
	public double doubleValue() {
		return amount / doubleMultiplier();
	}

	@Override
	public float floatValue() {
		return amount / floatMultiplier();
	}

	/** Orders by the real value, so numbers of different scales compare correctly. */
	@Override
	public int compareTo(Object other) {
		return Double.compare(doubleValue(), ((Number) other).doubleValue());
	}

	/**
	 * The other number's value in this number's scale, e.g. 2.50 as hundreds (250) gives 2500 in
	 * thousands. Digits beyond this scale are cut off.
	 */
	public final int rescale(PryData other) {
		return (int) ((long) other.amount * multiplier() / other.multiplier());
	}
}
