/*
 * Draws a slider as one canvas stretched over its node, choosing the canvas from the node's state
 * on every render. Enabled sliders index segments by drag state, and disabled ones use
 * defaultDrawable. All fields come from a SliderFactory, and handleNode must set node before
 * render runs.
 */
package app.render;

import app.counter.LimitedCounter;
import app.graphics.Batch;
import app.gui.column.DraggableComponent;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import ui.widget.ViewGroup;
import app.ui12.MultiCallback;
import widget.Widget;

public class SliderRenderer implements LimitedCounter {
	public static final MultiCallback TYPE = new MultiCallback(26);
	public DraggableComponent node;
	/**
	 * Holds the factory's first three strips, in the order that the drag state's ordinal selects
	 * them.
	 */
	public final Canvas[] segments = new Canvas[3];
	public final Insets padding;
	public final Size minimum;
	public final Insets dragged;
	public final Canvas disabledDrawable;
	public final Canvas defaultDrawable;
	
	public SliderRenderer(SliderFactory state) {
		this.padding = state.padding;
		this.minimum = state.minimum;
		this.dragged = state.dragged;
		segments[0] = state.leftSegment;
		segments[1] = state.innerLeft;
		segments[2] = state.innerCenter;
		// innerRight becomes disabledDrawable, which render never reads. rightSegment is what
		// disabled sliders show.
		disabledDrawable = state.innerRight;
		defaultDrawable = state.rightSegment;
	}
	
	@Override
	public final void render(Batch batch) {
		ViewGroup node = this.node;
		int x = node.width;
		int y = node.height;
		
		long animTime = batch.getTime();
		Canvas slice;
		DraggableComponent node1 = this.node;
		
		// Enabled sliders pick the segment for their drag state
		if (node1.enabledState != ButtonState.DISABLED) {
			// The ordinal indexes a three-slot array, so a drag state with ordinal 3 or more
			// throws ArrayIndexOutOfBoundsException.
			int id = node1.dragState.ordinal();
			slice = this.segments[id];
		} else slice = this.defaultDrawable;
		
		slice.drawRegionTimed(batch, 0, 0, x, y, animTime);
	}
	
	@Override
	public final void renderContent(Batch batch) {}
	
	@Override
	public final void handleNode(Widget node) {
		// Throws ClassCastException unless node is a DraggableComponent.
		this.node = (DraggableComponent) node;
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
