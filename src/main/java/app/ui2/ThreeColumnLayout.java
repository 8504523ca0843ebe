package app.ui2;

import app.atlas.ManagedRegion;
import app.effects.Box;
import app.scale.ScaleConfig;

/**
 * Splits a region into left, middle and right thirds of equal width.
 */
public final class ThreeColumnLayout {
	public final Box left;
	public final Box middle;
	public final Box right;

	public ThreeColumnLayout(ScaleConfig scale) {
		// With a width that is not a multiple of three, the rightmost columns are left out.
		int width = ((ManagedRegion) scale).regionWidth / 3;
		int height = ((ManagedRegion) scale).regionHeight;
		left = new Box(0, 0, width, height, scale);
		middle = new Box(width, 0, width, height, scale);
		right = new Box(2 * width, 0, width, height, scale);
	}
}
