/*
 * SI prefixes with their power-of-1000 factor and symbol; ScaleFormat scans PREFIXES from E
 * downward and treats B, with its empty symbol, as no prefix.
 */
package app.format;

public enum SiPrefix {

	B(1, ""), //
	K(1000, "k"), //
	M(1000000, "M"), //
	G(1000000000, "G"), //
	T(1000000000000l, "T"), //
	P(1000000000000000l, "P"), //
	E(1000000000000000000l, "E");

	public static final SiPrefix[] PREFIXES = values();

	public final long factor;

	public final String symbol;

	private SiPrefix(long value, String factor) {
		this.factor = value;
		this.symbol = factor;
	}

}
