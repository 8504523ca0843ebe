/*
 * Keeps a FrameView and, once handleNode runs, a TabGroup node; render and renderContent draw
 * nothing.
 */
package app.render;

import app.graphics.Batch;
import app.gui.column.TabGroup;
import plural.core.PluralRuleBase;
import widget.Widget;

public final class ProxyRenderer implements PluralRuleBase {
	public final FrameView factory;
	public TabGroup node;
	
	public ProxyRenderer(FrameView factory) {
		this.factory = factory;
	}

	@Override
	public final void render(Batch backend) {}
	
	@Override
	public final void renderContent(Batch backend) {}
	
	@Override
	public final void handleNode(Widget node) {
		// Throws ClassCastException unless node is a TabGroup.
		this.node = (TabGroup) node;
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
