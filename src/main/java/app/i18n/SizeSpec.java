/*
 * Mutable sizing record of width, height, oval or rectangular shape and padding, with field-wise
 * equality and a text form that parseSizing reads back.
 */
package app.i18n;

public final class SizeSpec {
	public int width, height;
	public boolean oval;
	public int padding;

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof SizeSpec) {
			SizeSpec w = (SizeSpec) obj;
			return w.width == width && w.height == height && w.oval == oval && w.padding == padding;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int r = 31 + width;
		r = r * 31 + height;
		r = r * 31 + (oval ? 1 : 0);
		r = r * 31 + padding;
		return r;
	}

	@Override
	public final String toString() {
		// Example: width 120, height 40, oval and padding 8 give "|i18ns-120x40-oval-8px".
		return String.valueOf(new StringBuilder().append("|i18ns-").append(width).append("x").append(height).append("-")
				.append(oval ? "oval" : "rect").append("-")).concat(String.valueOf(padding)).concat("px");
	}
}
