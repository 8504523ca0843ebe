/*
 * Draws fills chosen by variant under its area, then lets PanelBase render the inset content on
 * top.
 */
package app.awards;

import app.gameui.PanelBase;

import app.graphics.Batch;

import widget.Element;

public final class BorderedPanel extends PanelBase {

	public final int variant;

	public BorderedPanel(Element content, int inset, int variant) {
		super(inset, content);
		this.variant = variant;
	}

	@Override
	public final void render(Batch batch) {
		// Variant 1 adds a second fill inset 3 on each side, 6 smaller in width and height; any
		// other variant draws only the outer fill.
		switch (variant) {
		case 0:
			batch.fillRect(0.0F, 0.0F, width, height, 0x40000000);
			super.render(batch);
			return;
		case 1:
			batch.fillRect(0.0F, 0.0F, width, height, 0x40000000);
			batch.fillRect(3.0F, 3.0F, width - 6, height - 6, 0xff303030);
			super.render(batch);
			return;
		default:
			batch.fillRect(0.0F, 0.0F, width, height, 0x40000000);
			super.render(batch);
			return;
		}
	}
}
