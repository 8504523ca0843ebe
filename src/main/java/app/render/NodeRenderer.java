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

/**
 * Draws one canvas over the whole attached node.
 */
public final class NodeRenderer implements ScopedCounter {
	public static final MultiCallback TYPE = new MultiCallback(26);
	public ColumnEntry node;
	public final Canvas drawable;
	
	@SuppressWarnings("unused")
	public NodeRenderer(AbstractStyleParser parser) {
		// parser.lookup(TYPE) must return a FrameFactory, or the cast throws ClassCastException.
		FrameFactory state = (FrameFactory) parser.lookup(TYPE);
		Insets bounds = state.bounds;
		this.drawable = state.drawable;
	}
	
	@Override
	public final void draw(Batch target) {
		ViewGroup node = this.node;
		int x = node.width;
		int y = node.height;
		
		long animTime = target.getTime();
		drawable.drawRegionTimed(target, 0, 0, x, y, animTime);
	}
	
	@Override
	public final void drawOverlay(Batch target) {}
	
	@Override
	public final void attach(Widget node) {
		this.node = (ColumnEntry) node;
	}
	
	/**
	 * The size queries all throw NullPointerException through "throw null".
	 */
	@Override
	public final int getPrefWidth(int height) {
		throw null;
	}
	
	@Override
	public final int getMinWidth() {
		throw null;
	}
	
	@Override
	public final int getPrefHeight(int width) {
		throw null;
	}
	
	@Override
	public final int getMinHeight() {
		throw null;
	}
}
