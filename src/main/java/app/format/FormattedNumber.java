/*
 * Number whose integer views all derive from scaledValue: longValue widens it and the byte, short
 * and int views narrow through int; toString returns text.
 */
package app.format;

public abstract class FormattedNumber extends Number implements Comparable {
	public abstract String text();

	public abstract int scaledValue();

	public abstract int digits();

	@Override
	public final byte byteValue() {
		return (byte) (int) longValue();
	}

	@Override
	public final short shortValue() {
		return (short) (int) longValue();
	}

	@Override
	public final int intValue() {
		return (int) longValue();
	}

	@Override
	public final long longValue() {
		return scaledValue();
	}

	@Override
	public final String toString() {
		return text();
	}

}
