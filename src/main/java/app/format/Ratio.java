/*
 * Mutable pair of long numerator and denominator with field-wise equality, so 1/2 and 2/4 are not
 * equal; hashCode XORs both fields and narrows to int, and toString gives "n/d".
 */
package app.format;

import app.account.ValueSerializer;

public final class Ratio {
	public static final ValueSerializer CACHE = new ValueSerializer(16);

	static {
		of(0, 1);
		of(1, 1);
		of(1, 1);
	}

	/**
	 * Returns a fresh instance on each call, without reducing the fraction.
	 */
	public static Ratio of(long numerator, long denominator) {
		Ratio value = new Ratio();
		value.numerator = numerator;
		value.denominator = denominator;
		return value;
	}

	public long numerator;
	public long denominator;
	
	public Ratio() {
	}
	
	@Override
	public final boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		
		if (object instanceof Ratio) {
			Ratio other = (Ratio) object;
			return this.numerator == other.numerator && this.denominator == other.denominator;
		}
		
		return false;
	}
	
	@Override
	public final int hashCode() {
		return (int) (this.numerator ^ this.denominator);
	}
	
	@Override
	public final String toString() {
		return (this.numerator + "/" + this.denominator);
	}
	
}
