/*
 * Binds a format to a fixed scale so callers pass values already multiplied by it; formatDouble
 * does that multiplication with rounding, so HUNDREDS.formatDouble(3.14159) rounds to 314 and
 * prints "3.14".
 */
package app.format;

import app.math.MathUtil;

/**
 * This class handles a format and a compact scale.
 */
public final class ScaledFormat {
	public static final ScaledFormat UNIT = new ScaledFormat(ScaleFormat.PLAIN, 1);
	
	public static final ScaledFormat HUNDREDS = new ScaledFormat(ScaleFormat.PLAIN, 100);
	
	public static final ScaledFormat THOUSANDS = new ScaledFormat(ScaleFormat.PLAIN, 1_000L);
	
	public static final ScaledFormat SIGNED_UNIT = new ScaledFormat(ScaleFormat.PLAIN_SIGNED, 1);
	
	public static final ScaledFormat SIGNED_HUNDREDS = new ScaledFormat(ScaleFormat.PLAIN_SIGNED, 100);
	
	public final FormatBase format;
	
	public final long scale;
	
	public ScaledFormat(FormatBase format, long scale) {
		this.format = format;
		this.scale = scale;
	}
	
	public final String formatDouble(double absoluteNumber) {
		int[] lookup = MathUtil.LOOKUP;
		return formatLong(Math.round(absoluteNumber * this.scale));
	}
	
	public final String formatLong(long absoluteNumber) {
		return this.format.formatScaled(absoluteNumber, this.scale);
	}
	
}
