package app.advice;

import app.callback5.PairPredicate;
import app.graphics.Batch;
import widget.Widget;

/**
 * Sizes and draws the panel under a tab strip from the strip's CompositeLayout: the style's
 * background fills the whole view, and the view is at least the style's minimum size. view is set
 * by handleNode before any other call.
 */
public final class SubMenuLayout implements PairPredicate {
	public final CompositeLayout layout;
	public Widget view;

	public SubMenuLayout(CompositeLayout layout) {
		this.layout = layout;
	}

	/**
	 * A point hits only inside the view's own box.
	 */
	@Override
	public final boolean test(int x, int y) {
		return (x >= 0) && (y >= 0) && (x < view.getWidth()) && (y < view.getHeight());
	}

	@Override
	public final int measurePreferredWidth(int value) {
		return getMaxWidth();
	}

	/**
	 * Preferred width: the wider of the background and the minimum size.
	 */
	@Override
	public final int getMaxWidth() {
		return Math.max(layout.background.getWidth(), layout.minimumSize.width);
	}

	@Override
	public final int measurePreferredHeight(int value) {
		return getMarginLeft();
	}

	/**
	 * Preferred height: the taller of the background and the minimum size.
	 */
	@Override
	public final int getMarginLeft() {
		return Math.max(layout.background.getHeight(), layout.minimumSize.height);
	}

	@Override
	public final void handleNode(Widget widget) {
		this.view = widget;
	}

	@Override
	public final void render(Batch batch) {
		// Timed backgrounds run on the batch's clock, in milliseconds.
		layout.background.drawRegionTimed(batch, 0, 0, view.getWidth(), view.getHeight(),
				(long) (batch.getSeconds() * 1000.0));
	}

	@Override
	public final void renderContent(Batch batch) {
	}
}
