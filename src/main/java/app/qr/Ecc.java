package app.qr;

/**
 * Error correction levels of a QR code, weakest first; the ordinal is the level number that
 * app.filter.QrCode takes. formatBits is the level's 2-bit code in the format information.
 */
public enum Ecc {

	/** About 7% of codewords can be restored. */
	LOW(1),
	/** About 15%. */
	MEDIUM(0),
	/** About 25%. */
	QUARTILE(3),
	/** About 30%. */
	HIGH(2);

	public final int formatBits;

	private Ecc(int formatBits) {
		this.formatBits = formatBits;
	}
}
