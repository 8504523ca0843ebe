/*
 * Draws a 32x32 box and, on top of it, a child symbol that blinks when this icon's tick equals the
 * current world count. The count is read each frame through the panel's delegate, used as a
 * StatePlay session.
 */
package app.hud3;

import app.boot.StatePlay;
import app.editor3.SpeedPanel;
import app.effects.Box;
import app.graphics.BatchApi;
import app.scale.ScaleConfig;

public final class BlinkingIcon extends Box {
	public final SpeedPanel panel;

	public final int tick;
	public final Box child;

	public BlinkingIcon(SpeedPanel panel, ScaleConfig config, int dim, int tickValue, Box sym) {
		super(dim, 0, 32, 32, config);
		this.panel = panel;
		this.tick = tickValue;
		this.child = sym;
	}

	@Override
	public void drawExtended(BatchApi g, int x, int y, int w, int h, int pixelWidth, int pixelHeight, int flags,
                             int groupAlpha, long elapsedTime) {
		// While the host is offline the count is taken as 0, so an icon with tick 0 is the one
		// that blinks then.
		int count = !((StatePlay) panel.delegate).session.host.isOnline()  ? 0 : ((StatePlay) panel.delegate).session.tracker.currentWorld()
				.getCount();

		// The box is drawn first so the child lands on top. When tick equals count, the child is
		// skipped in every odd 300 ms period of elapsedTime; for example, elapsed 450 gives period
		// 1 and the symbol is hidden.
		super.drawExtended(g, x, y, w, h, pixelWidth, pixelHeight, flags, groupAlpha, elapsedTime);

		// the icon of the current count blinks
		if (tick != count || ((elapsedTime / 300) & 1) == 0)
			child.drawRegion(g, x, y, w, h);
	}
}
