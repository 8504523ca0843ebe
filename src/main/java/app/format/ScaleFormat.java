/*
 * Turns scaled long values into text in one of two modes. Mode 0 writes a plain decimal with the
 * Unicode minus sign and, when scale is not 1, as many fraction digits as scale has zeros. Any
 * other mode divides by scale, picks the largest SI prefix the value reaches and hands it to
 * formatPrefixed, which reuses the plain mode to print the shifted value.
 */
package app.format;

import app.math.MathUtil;
import text.markup.StringUtils;

public final class ScaleFormat extends FormatBase {

	public static final ScaleFormat PLAIN = new ScaleFormat(0);

	public static final SignedFormat PLAIN_SIGNED = new SignedFormat(PLAIN);

	public static final ScaleFormat SI = new ScaleFormat(1);

	public static final SignedFormat SI_SIGNED = new SignedFormat(SI);

	// 0: plain decimal number, otherwise SI prefixes
	public final int mode;

	/**
	 * Dividing unit.factor by 10 once per digit gives the divisor, and 10^digits is passed as
	 * scale; e.g. 1234567 with M and 2 digits divides by 10000 to 123 at scale 100, giving
	 * "1.23M".
	 */
	public static String formatPrefixed(long value, SiPrefix unit, int digits) {
		if (digits < 0) {
			throw new IllegalArgumentException("Fraction count needs to be greater or equal to 0.");
		}

		String string;
		if (unit == SiPrefix.B) {
			string = String.valueOf(value);
		} else {
			long resolution = unit.factor;
			for (int i = 0; i < digits; i++) {
				resolution /= 10;
			}

			// More digits than the factor has zeros would bring the divisor to 0; clamping to 1
			// avoids dividing by zero.
			if (resolution == 0) {
				resolution = 1;
			}

			long divisor = resolution;
			int scale = MathUtil.pow(10, digits);
			string = PLAIN.formatScaled(value / divisor, scale);
		}

		StringBuilder sb = new StringBuilder(string);
		sb.append(unit.symbol);
		return sb.toString();
	}

	public ScaleFormat(int digits) {
		this.mode = digits;
	}

	@Override
	public final String formatScaled(long number, long scale) {
		String result;
		switch (mode) {
		case 0:
			if (scale == 1) {
				result = number < 0 ? "\u2212" + String.valueOf(-number) : String.valueOf(number);
			} else {
				boolean negative = false;
				if (number < 0) {
					number = -number;
					negative = true;
				}

				long value = number;
				long whole = value / scale;
				long frac = value % scale;
				int fractionDigits = -1;
				// Counts the digits of scale minus one, so 100 gives 2 and 1000 gives 3; the int
				// cast needs scale to fit in an int.
				for (int i = (int) scale; i > 0; i /= 10) {
					fractionDigits++;
				}

				StringBuilder output = new StringBuilder();
				if (negative) {
					output.append('\u2212');
				}

				output.append(whole);
				output.append('.');
				output.append(StringUtils.padLong(fractionDigits, frac));
				result = output.toString();
			}

			break;
		default:
			// Any fraction below one whole unit is dropped before the prefix search.
			number /= scale;

			int index = SiPrefix.PREFIXES.length - 1;
			while (true) {
				if (index >= 1) {
					SiPrefix prefix = SiPrefix.PREFIXES[index];
					if (number >= prefix.factor) {
						long val = number / prefix.factor;
						// About three significant digits: 2 decimals for 1 to 9 units, 1 for 10 to
						// 99, none from 100 up; e.g. 45600 is 45 k, so one decimal gives "45.6k".
						int digits = val <= 9L ? 2 : val > 99L ? 0 : 1;
						result = formatPrefixed(number, prefix, digits);
						break;
					}

					index--;
					continue;
				}

				// The loop stops at index 1, so values below 1000 land here and print whole with
				// B's empty symbol.
				result = formatPrefixed(number, SiPrefix.B, 0);
				break;
			}

			break;
		}

		return result;
	}

}
