/*
 * Wraps a box renderer. After the wrapped content draws, the list view draws a box for the counter
 * data at a fixed position and size, using popular alignment on both axes.
 */
package app.menu;

import app.font.Alignment;
import app.font.ScopedStateNode;
import app.gui.column.ComponentWrapper;
import app.graphics.Batch;
import app.render.SimpleBoxRenderer;
import app.timing.TimedCounter;

public final class VoteListPanel extends ComponentWrapper {	
	
	public final ScopedStateNode listView;
	public final TimedCounter dataModel;
	
	public VoteListPanel(SimpleBoxRenderer content, ScopedStateNode view, TimedCounter data) {
		super(content, 0);
		this.listView = view;
		this.dataModel = data;
	}
	
	@Override
	public final void render(Batch g) {
		super.render(g);
		Alignment frontEnd = Alignment.POPULAR;
		// Runs after super.render, so the box is drawn over the wrapped content.
		listView.drawBox(g, dataModel, 76, 6, 800, 40, frontEnd, frontEnd);
	}
	
}
