package app.timeline;

import app.atlas.ManagedRegion;
import app.effects.Box;
import app.pixel.Canvas;
import app.scale.ScaleConfig;

/**
 * Splits a region into left and right halves of equal width.
 */
public final class SplitBounds {
	public SplitBounds(ScaleConfig scale, int unused) {
		// Both branches compute identical halves, so the argument does not change the result.
		switch (unused) {
		case 1:
			// With an odd width, for example 101, each half is 50 and the rightmost column is left
			// out.
			int width2 = ((ManagedRegion) scale).regionWidth / 2;
			int height2 = ((ManagedRegion) scale).regionHeight;
			left = new Box(0, 0, width2, height2, scale);
			right = new Box(0 + width2, 0, width2, height2, scale);
			break;
		default:
			int width = ((ManagedRegion) scale).regionWidth / 2;
			int height = ((ManagedRegion) scale).regionHeight;
			left = new Box(0, 0, width, height, scale);
			right = new Box(0 + width, 0, width, height, scale);
			break;
		}
	}

	public final Box left;
	public final Box right;

	/** The icon that a screen built on these bounds puts on its settings button; null until one is set. */
	public Canvas icon;
}
