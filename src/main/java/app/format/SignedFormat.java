/*
 * Decorator that formats the magnitude through its delegate and prefixes a sign: '+' above zero,
 * the Unicode minus below, and '±' for zero.
 */
package app.format;

import app.math.MathUtil;

public final class SignedFormat extends DecoratedFormat {
	public SignedFormat(FormatBase format) {
		super(format);
	}
	
	@Override
	public final String decorate(FormatBase delegate, long absoluteNumber, long scale) {
		String value = delegate.formatScaled(MathUtil.abs(absoluteNumber), scale);
		return absoluteNumber == 0 ? "\u00b1" + value : absoluteNumber > 0 ? '+' + value : '\u2212' + value;
	}
	
}
