/*
 * Draws one canvas stretched over the whole node, with bounds, padding and canvas copied from an
 * AbstractBoxFactory. handleNode must set node before render, which reads the node's width and
 * height. Size queries are answered by the canvas.
 */
package app.render;

import app.counter.SyncCounter;
import app.gui.column.ComponentWrapper;
import app.graphics.Batch;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import ui.widget.ViewGroup;
import widget.Widget;

public abstract class AbstractBoxRenderer implements SyncCounter {
	public ViewGroup node;
	public final Canvas drawable;
	public final Insets bounds;
	public final Size padding;
	
	public AbstractBoxRenderer(AbstractBoxFactory state) {
		this.bounds = state.bounds;
		this.padding = state.padding;
		this.drawable = state.drawable;
	}
	
	@Override
	public final void render(Batch batch) {
		ViewGroup node = this.node;
		int x = node.width;
		int y = node.height;
		
		// The batch's time goes to drawRegionTimed along with a region from the node's origin to
		// its full size.
		long animTime = batch.getTime();
		drawable.drawRegionTimed(batch, 0, 0, x, y, animTime);
	}
	
	@Override
	public final void renderContent(Batch batch) {}
	
	@Override
	public final void handleNode(Widget node) {
		// Throws ClassCastException unless node is a ViewGroup.
		this.node = (ViewGroup) node;
	}
	
	/**
	 * The sizes are those of the canvas that fills the node.
	 */
	@Override
	public final int measurePreferredWidth(int height) {
		return drawable.getWidthAt(height);
	}
	
	@Override
	public final int getMarginLeft() {
		return drawable.getHeight();
	}
	
	@Override
	public final int measurePreferredHeight(int width) {
		return drawable.getHeightAt(width);
	}
	
	@Override
	public final int getMaxWidth() {
		return drawable.getWidth();
	}
}
