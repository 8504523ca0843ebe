/*
 * Fixed-point value with two decimal places: power 2 and multiplier 100 in int, double and float
 * form, with the scaled value handed to PryData's constructor.
 */
package app.format;

public final class Hundreds extends PryData {
	static {
		new Hundreds(Integer.MIN_VALUE);
		new Hundreds(Integer.MAX_VALUE);
		new Hundreds(0);
		new Hundreds(100);
		new Hundreds(200);
	}

	@Override
	public final int power() {
		return 2;
	}

	@Override
	public final int multiplier() {
		return 100;
	}

	@Override
	public final double doubleMultiplier() {
		return 100;
	}

	@Override
	public final float floatMultiplier() {
		return 100;
	}

	public Hundreds(int scaledValue) {
		super(scaledValue);
	}

}
