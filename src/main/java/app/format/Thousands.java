package app.format;

import app.account.ValueSerializer;

/**
 * Three implied decimal places: the scaled value is the real value times 1000, e.g. 1500 stands
 * for 1.500.
 */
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

	public static Thousands combine(Thousands scale) {
		Thousands value = new Thousands(0);
		value.amount = value.rescale(scale);
		return value;
	}

	public static Thousands ofThousands(int i) {
		Thousands value = new Thousands(0);
		// Multiplied in int, so inputs beyond about plus or minus 2.1 million overflow and wrap.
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

}
