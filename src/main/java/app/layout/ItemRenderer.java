/*
 * Draws context.view around the first child of the ScrollPanel given to handleNode, widened on
 * each side by context.insets and timed by the batch's total time. handleNode must run before
 * render. All four measure methods throw a NullPointerException through throw null.
 */
package app.layout;

import app.callback5.ChainedPairPredicate;
import app.graphics.Batch;
import app.menu2.ScrollPanel;
import widget.Element;
import widget.Widget;

public final class ItemRenderer implements ChainedPairPredicate {

	public final ToolbarSection context;
	public ScrollPanel model;

	public ItemRenderer(ToolbarSection context) {
		this.context = context;
	}

	@Override
	public int measurePreferredHeight(int i) {
		throw null;
	}

	@Override
	public int getMaxWidth() {
		throw null;
	}

	@Override
	public int measurePreferredWidth(int i) {
		throw null;
	}

	@Override
	public int getMarginLeft() {
		throw null;
	}

	@Override
	public void renderContent(Batch batch) {
	}

	@Override
	public void handleNode(Widget element) {
		model = (ScrollPanel) element;
	}

	@Override
	public void render(Batch batch) {
		final Element selNode = model.getChild(0);
		// A child at x 20 with a left inset of 5 is framed from x 15, and the width grows by both
		// insets.
		final int x = selNode.getX() - context.insets.left;
		final int y = selNode.getY() - context.insets.top;
		final int width = selNode.getWidth() + context.insets.left + context.insets.right;
		final int height = selNode.getHeight() + context.insets.top + context.insets.bottom;
		final long dTimeMillis = batch.getTime();
		context.view.drawRegionTimed(batch, x, y, width, height, dTimeMillis);
	}
}
