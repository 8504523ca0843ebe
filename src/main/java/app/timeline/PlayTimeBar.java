/*
 * Builds one Box spanning the full region of scale, which must be a ManagedRegion or the cast
 * throws. With mode 1 the box also gets the default ":play-time:" markup style.
 */
package app.timeline;

import app.atlas.ManagedRegion;
import app.effects.Box;
import app.scale.ScaleConfig;
import text.markup.MarkupFormatter;

public final class PlayTimeBar {
	public PlayTimeBar(ScaleConfig scale, int timeTextColor) {
		switch (timeTextColor) {
		case 1:
			final int width = ((ManagedRegion) scale).regionWidth;
			final int height = ((ManagedRegion) scale).regionHeight;
			bounds = new Box(0, 0, width, height, scale);
			MarkupFormatter.newDefaultStyle(":play-time:", bounds);
			break;
		default:
			final int width2 = ((ManagedRegion) scale).regionWidth;
			final int height2 = ((ManagedRegion) scale).regionHeight;
			bounds = new Box(0, 0, width2, height2, scale);
			break;
		}
	}

	public final Box bounds;
}
