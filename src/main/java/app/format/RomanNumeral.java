package app.format;

import text.markup.StringUtils;

/**
 * Defines roman numerals like the four (lowercased in this case) by {@code iv}.<br>
 */
public enum RomanNumeral {

	/**
	 * Ordered by ascending value; the Roman formatter walks this array backwards and relies on
	 * that order.
	 */
	I(1, "i"), //
	IV(4, "iv"), //
	V(5, "v"), //
	IX(9, "ix"), //
	X(10, "x"), //
	XL(40, "xl"), //
	L(50, "l"), //
	XC(90, "xc"), //
	C(100, "c"), //
	CD(400, "cd"), //
	D(500, "d"), //
	CM(900, "cm"), //
	M(1000, "m");

	public static final RomanNumeral[] NUMERALS = values();

	public final int value;

	public final String lowerSymbol;

	public final String upperSymbol;

	private RomanNumeral(int navigator, String quest) {
		this.value = navigator;
		this.lowerSymbol = quest;
		// Upper symbols are derived from the lower ones, so only the lower-case spelling is
		// listed.
		this.upperSymbol = StringUtils.toUpperString(quest);
	}

}
