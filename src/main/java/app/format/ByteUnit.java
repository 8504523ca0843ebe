/*
 * Lists byte units from single bytes to exabytes, each with a power-of-1000 base and symbol and a
 * power-of-1024 base and symbol; SizeFormat picks one set by its shortForm flag.
 */
package app.format;

/**
 * Defines the units used for measuring digitally stored data.<br>
 */
public enum ByteUnit {

	B(1, 1, "B", "B"),//
	KB(1000, 1024, "kB", "KiB"), //
	MB(1000000, 1048576, "MB", "MiB"), //
	GB(1000000000, 1073741824, "GB", "GiB"), //
	TB(1000000000000l, 1099511627776l, "TB", "TiB"), //
	PB(1000000000000000l, 1125899906842624l, "PB", "PiB"), //
	EB(1000000000000000000l, 1152921504606846976l, "EB", "EiB");

	/**
	 * Cached values() in declaration order, smallest first, so index 0 is B.
	 */
	public static final ByteUnit[] UNITS = values();

	public final long decimalBase;

	public final long binaryBase;

	public final String decimalSymbol;

	public final String binarySymbol;

	private ByteUnit(long decimalBase, long binaryBase, String decimalSymbol, String binarySymbol) {
		this.decimalBase = decimalBase;
		this.binaryBase = binaryBase;
		this.decimalSymbol = decimalSymbol;
		this.binarySymbol = binarySymbol;
	}

}
