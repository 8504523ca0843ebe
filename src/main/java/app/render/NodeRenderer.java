/*
 * Draws the frame canvas from a FrameFactory over the whole node. The constructor fetches that
 * factory through parser.lookup(TYPE). handleNode must set node before render, which reads the
 * node's width and height.
 */
package app.render;

import app.counter.ScopedCounter;
import app.graphics.Batch;
import app.gui.column.ColumnEntry;
import app.geometry.Insets;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import ui.widget.ViewGroup;
import app.ui12.MultiCallback;
import widget.Widget;

public final class NodeRenderer implements ScopedCounter {
	public static final MultiCallback TYPE = new MultiCallback(26);
	public ColumnEntry node;
	public final Canvas drawable;
	
	@SuppressWarnings("unused")
	public NodeRenderer(AbstractStyleParser parser) {
		// Throws ClassCastException if lookup returns anything other than a FrameFactory.
		FrameFactory state = (FrameFactory) parser.lookup(TYPE);
		Insets bounds = state.bounds;
		this.drawable = state.drawable;
	}
	
	@Override
	public final void render(Batch target) {
		ViewGroup node = this.node;
		int x = node.width;
		int y = node.height;
		
		long animTime = target.getTime();
		drawable.drawRegionTimed(target, 0, 0, x, y, animTime);
	}
	
	@Override
	public final void renderContent(Batch target) {}
	
	@Override
	public final void handleNode(Widget node) {
		// ColumnEntry is a ViewGroup, which render relies on when it reads the node's size.
		this.node = (ColumnEntry) node;
	}
	
	@Override
	public final int measurePreferredWidth(int height) {
		throw null;
	}
	
	@Override
	public final int getMaxWidth() {
		throw null;
	}
	
	@Override
	public final int measurePreferredHeight(int width) {
		throw null;
	}
	
	@Override
	public final int getMarginLeft() {
		throw null;
	}
}
