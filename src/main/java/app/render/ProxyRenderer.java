package app.render;

import app.graphics.Batch;
import app.gui.column.TabGroup;
import plural.core.PluralRuleBase;
import widget.Widget;

/**
 * Draws nothing. It keeps the FrameView factory and the attached TabGroup.
 */
public final class ProxyRenderer implements PluralRuleBase {
	public final FrameView factory;
	public TabGroup node;
	
	public ProxyRenderer(FrameView factory) {
		this.factory = factory;
	}

	@Override
	public final void draw(Batch backend) {}
	
	@Override
	public final void drawOverlay(Batch backend) {}
	
	@Override
	public final void attach(Widget node) {
		// Throws ClassCastException unless node is a TabGroup.
		this.node = (TabGroup) node;
	}
	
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
