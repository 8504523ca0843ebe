package app.snippets;

import app.gui.column.Strings;
import galvorio.VectorPath;

/**
 * Short sequences that several glyph and label builders share: adding an outline point and
 * computing the next grid coordinate, and translated labels with a suffix.
 */
public final class Snippets {

	private Snippets() {
	}

	/**
	 * Adds the point (x, y) to the path and returns the next coordinate on the glyph's grid:
	 * size * step / grid + offset.
	 */
	public static float stepPoint(VectorPath path, float x, float y, float size, float step, float grid, float offset) {
		path.add(x, y);
		return size * step / grid + offset;
	}

	/**
	 * Adds the points (x1, y1) and (x2, y2) to the path and returns the next coordinate on the
	 * glyph's grid: size * step / grid + offset.
	 */
	public static float stepPoints(VectorPath path, float x1, float y1, float x2, float y2, float size, float step,
			float grid, float offset) {
		path.add(x1, y1);
		path.add(x2, y2);
		return size * step / grid + offset;
	}

	/**
	 * The translated text of the key followed by the suffix (as "Invite..."), built in the builder.
	 */
	public static String labelWith(String key, String suffix, StringBuilder builder) {
		return Strings.translateWithSuffix(key, suffix, builder);
	}
}
