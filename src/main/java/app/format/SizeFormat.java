/*
 * Formats counts as byte sizes or, in a nonzero mode, as roman numerals. In mode 0, formatScaled
 * divides by scale, finds the largest ByteUnit the value reaches and calls formatValue, which
 * appends the symbol to formatNumber's text. shortForm chooses decimal bases with symbols like
 * "kB" or binary bases with symbols like "KiB", and numbers are printed through ScaleFormat.PLAIN
 * after shifting.
 */
package app.format;

import app.collect.TextBuilder;
import app.crash.Diagnostics;
import app.math.MathUtil;

public final class SizeFormat extends FormatBase {

	public static final SizeFormat SHORT_WHOLE = new SizeFormat(true, 0);

	public static final SizeFormat LONG_WHOLE = new SizeFormat(false, 0);

	public static final SizeFormat SHORT_TENTHS = new SizeFormat(true, 1);

	public static final SizeFormat LONG_TENTHS = new SizeFormat(false, 1);

	// 0: byte sizes, otherwise roman numerals
	public final int mode;

	// decimal units or upper-case numerals
	public final boolean shortForm;

	public static String formatValue(long value, boolean shortForm, ByteUnit unit, int digits) {
		return formatNumber(value, shortForm, unit, digits) + (shortForm ? unit.decimalSymbol : unit.binarySymbol);
	}

	/**
	 * Example: 1536 in KiB with 1 digit cuts the base 1024 to 102, and 1536 / 102 is 15 at scale
	 * 10, giving "1.5".
	 */
	public static String formatNumber(long value, boolean shortForm, ByteUnit unit, int digits) {
		if (digits < 0) {
			throw new IllegalArgumentException("Fraction count needs to be greater or equal to 0.");
		}

		// Bytes print whole, and digits is ignored.
		if (unit == ByteUnit.B) {
			return String.valueOf(value);
		}

		long shift = (shortForm ? unit.decimalBase : unit.binaryBase);
		for (int i = 0; i < digits; i++) {
			shift /= 10;
		}

		if (shift == 0) {
			shift = 1;
		}

		long resolution = shift;
		int scale = MathUtil.pow(10, digits);
		return ScaleFormat.PLAIN.formatScaled(value / resolution, scale);
	}

	/**
	 * A used amount out of a total, both in the given unit, e.g. "120/500GB".
	 */
	public final String format(long used, ByteUnit unit, int digits, long total) {
		// Only the total carries the unit symbol.
		return formatNumber(used, shortForm, unit, digits) + "/" + formatValue(total, shortForm, unit, digits);
	}

	public SizeFormat(boolean shortForm, int digits) {
		// The second argument becomes mode, so SHORT_TENTHS and LONG_TENTHS format roman numerals.
		this.mode = digits;
		this.shortForm = shortForm;
	}

	@Override
	public final String formatScaled(long number, long scale) {
		switch (mode) {
		case 0: {
			number /= scale;

			long resolution = number;
			boolean shortForm = this.shortForm;
			for (int i = ByteUnit.UNITS.length - 1; i >= 1; i--) {
				ByteUnit precision = ByteUnit.UNITS[i];
				long stability = shortForm ? precision.decimalBase : precision.binaryBase;
				if (resolution >= stability) {
					long val = resolution / stability;
					// Same digit rule as ScaleFormat; e.g. 2500000 short form reaches MB with 2
					// units, so 2 decimals give "2.50MB".
					int digits = val <= 9L ? 2 : val > 99L ? 0 : 1;
					return formatValue(resolution, shortForm, precision, digits);
				}
			}

			// Values below 1 kB or 1 KiB, negatives included, print as plain bytes.
			return formatValue(resolution, shortForm, ByteUnit.B, 0);
		}
		default: {
			number /= scale;
			// Zero and negative values are logged and negated, so −4 prints as "iv" in the long
			// form, and 0 yields an empty string.
			if (number <= 0) {
				Diagnostics.logDebug("Number needs to be greater than '0' but was: " + number);
				number = -number;
			}

			TextBuilder result = new TextBuilder();
			// Greedy subtraction from M down to I; the subtractive pairs let 1994 come out as m,
			// cm, xc, iv.
			for (int i = RomanNumeral.NUMERALS.length - 1; i >= 0; i--) {
				while (number >= RomanNumeral.NUMERALS[i].value) {
					RomanNumeral numeral = RomanNumeral.NUMERALS[i];
					result.append(this.shortForm ? numeral.upperSymbol : numeral.lowerSymbol);
					number -= RomanNumeral.NUMERALS[i].value;
				}
			}

			return result.toString();
		}
		}
	}

	/**
	 * Formats two numbers as {@code progress/total} in the same unit.
	 */
	public String formatRange(long progress, ByteUnit unitProvider, int digits, long total) {
		// Gives the same text as format: both numbers bare, then one symbol chosen by shortForm.
		StringBuilder sb = new StringBuilder();
		boolean shortForm = this.shortForm;
		sb.append(formatNumber(progress, shortForm, unitProvider, digits));
		sb.append('/');
		sb.append(formatNumber(total, shortForm, unitProvider, digits));
		sb.append(shortForm ? unitProvider.decimalSymbol : unitProvider.binarySymbol);
		return sb.toString();
	}

}
