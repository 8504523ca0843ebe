/*
 * Divides a region, which must be a ManagedRegion, into eleven side-by-side boxes of equal width
 * and full height.
 */
package app.timeline;

import app.atlas.ManagedRegion;
import app.effects.Box;
import app.scale.ScaleConfig;

public final class ThumbnailStrips {
	public ThumbnailStrips(ScaleConfig config) {
		// Integer division drops the remainder: a region 100 wide gives strips 9 wide, the last
		// ending at 99, so one column stays uncovered.
		final int width = ((ManagedRegion) config).regionWidth / 11;
		final int height = ((ManagedRegion) config).regionHeight;
		// strip0 starts at x = 0, and each following strip starts one width further right.
		strip0 = new Box(0 * width, 0, width, height, config);
		strip1 = new Box(1 * width, 0, width, height, config);
		strip2 = new Box(2 * width, 0, width, height, config);
		strip3 = new Box(3 * width, 0, width, height, config);
		strip4 = new Box(4 * width, 0, width, height, config);
		strip5 = new Box(5 * width, 0, width, height, config);
		strip6 = new Box(6 * width, 0, width, height, config);
		strip7 = new Box(7 * width, 0, width, height, config);
		strip8 = new Box(8 * width, 0, width, height, config);
		strip9 = new Box(9 * width, 0, width, height, config);
		strip10 = new Box(10 * width, 0, width, height, config);
	}

	public final Box strip0;
	public final Box strip1;
	public final Box strip2;
	public final Box strip3;
	public final Box strip4;
	public final Box strip5;
	public final Box strip6;
	public final Box strip7;
	public final Box strip8;
	public final Box strip9;
	public final Box strip10;
}
