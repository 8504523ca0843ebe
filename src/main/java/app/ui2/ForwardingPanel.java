package app.ui2;

import app.containers.ItemList;
import app.effects.ThreePartLayout;
import app.graphics.Batch;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;

/**
 * The home screen's menu bar (kind 0): its buttons side by side, the last one taking the room
 * that is left, drawn over the bar's frame.
 */
public final class ForwardingPanel extends LinearLayout implements ItemList {
	public final HomeScreen screen;
	public final ThreePartLayout frame;
	public final int kind;

	public ForwardingPanel(HomeScreen screen, ThreePartLayout frame, int kind) {
		super(Orientation.HORIZONTAL, 5);
		this.screen = screen;
		this.frame = frame;
		this.kind = kind;
	}

	@Override
	public final void addItem(Element item, boolean last) {
		this.addChild(item, last);
	}

	@Override
	public final void render(Batch renderer) {
		this.frame.drawRegion(renderer, 0, 0, this.width, this.height);
		super.render(renderer);
	}
}
