package app.ui2;

import app.effects.WrapperNode;
import app.graphics.BatchApi;
import app.pixel.Canvas;
import app.ui8.Button;

/**
 * The plain-state icon of a home menu button: the button's icon as it is (the rollover and
 * pressed states show it tinted instead).
 */
public final class OwnerInfo extends WrapperNode {
	public final Button button;

	public OwnerInfo(Canvas icon, Button button) {
		this.button = button;
		super.setChild(icon);
	}

	@Override
	public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
		Canvas child = this.child;
		if (child != null) {
			child.drawRegionTimed(batch, x, y, w, h, t);
		}
	}

	@Override
	public final int getWidthAt(int y) {
		Canvas child = this.child;
		return child != null ? child.getWidthAt(y) : 0;
	}

	@Override
	public final int getHeight() {
		Canvas child = this.child;
		return child != null ? child.getHeight() : 0;
	}

	@Override
	public final int getHeightAt(int x) {
		Canvas child = this.child;
		return child != null ? child.getHeightAt(x) : 0;
	}

	@Override
	public final int getWidth() {
		Canvas child = this.child;
		return child != null ? child.getWidth() : 0;
	}
}
