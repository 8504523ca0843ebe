/*
 * Fixed-size panel that paints a shadow rectangle offset by 2, a filled background and two nested
 * outlines, then lets the superclass render children on top.
 */
package app.menu;

import app.graphics.Batch;
import app.model4.FixedSizeLayout;
import widget.Element;

public final class BorderedPanel extends FixedSizeLayout {

	public BorderedPanel(Element parent, int width, int height) {
		super(parent, width, height);
	}

	@Override
	public final void render(Batch g) {
		int sw = width;
		int sh = height;
		g.fillRect(2.0f, 2.0f, sw, sh, 0x60000000);
		g.fillRect(0.0f, 0.0f, sw, sh, 0xd0d95407);
		g.drawRect(0.0f, 0.0f, sw, sh, 0xff521c00);
		// The inner outline is inset by 1 on every side, so it is 2 smaller in each dimension.
		g.drawRect(1.0f, 1.0f, sw - 2, sh - 2, 0xffbc3b00);
		super.render(g);
	}

}
