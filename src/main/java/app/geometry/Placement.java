package app.geometry;

import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import geometry.Offset;

/**
 * Immutable placing of a part inside its owner, as skins give it: "h-fit,v-fit,x,y". The fits
 * name the edges (or the centre) the part is aligned to and x and y its distance from them.
 */
public final class Placement extends Offset {

	private Placement(HorizontalFit horizontal, VerticalFit vertical, int x, int y) {
		super(horizontal, vertical, x, y);
	}

	/**
	 * Build an instance from the given fits and distances.
	 *
	 * @param horizontal
	 *            the horizontal fit
	 * @param vertical
	 *            the vertical fit
	 * @param x
	 *            the distance from the horizontal edge
	 * @param y
	 *            the distance from the vertical edge
	 * @return the new instance
	 */
	public static final Placement of(HorizontalFit horizontal, VerticalFit vertical, int x, int y) {
		return new Placement(horizontal, vertical, x, y);
	}
}
