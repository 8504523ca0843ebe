/*
 * Base for a single-child scroll container whose measuring, left margin, hit range and scrollbar
 * drawing all come from the Counter model held in owner. The model's four insets frame a content
 * viewport. As used here, getCount2 is the left inset, getSize the right, getUsed the top and
 * getLimit the bottom. childAt hands out the child only inside that viewport, and render clips to
 * it while the content overflows. A child change only sets needsLayout, and the next update runs
 * layoutChildren once. Subclasses lay out the child and then call updateOverflow, which decides
 * whether render clips.
 */
package app.gui.column;

import app.callback5.ChainedPairPredicate;
import app.counter.Counter;
import app.graphics.Batch;
import app.graphics.Clock;
import ui.widget.SingleChildGroup;
import widget.AbstractContainer;
import widget.Element;

public abstract class ScrollerBase extends SingleChildGroup {
	public boolean overflowing = false;
	public boolean needsLayout = true;

	public final boolean touchable = true;
	public final boolean clipping = true;

	public ScrollerBase(Counter contentModel) {
		super(contentModel);
	}

	@Override
	public Element childAt(int x, int y) {
		final boolean inBounds = this.containsPoint(x, y);

		if (inBounds) {
			final Element content = super.childAt(x, y);

			// A point outside the inset viewport on a scrolling axis, such as over a scrollbar
			// band, falls to the scroller itself rather than to the content.
			final boolean containsContent = content != null
					&& (!isHorizontalScroll() || (x >= getScroller().getCount2() && x <= width - getScroller().getSize()))
					&& (!isVerticalScroll() || (y >= getScroller().getUsed() && y <= height - getScroller().getLimit()));

			return containsContent ? content : this;
		} else {
			return null;
		}
	}

	@Override
	public final void onChildChanged(Element elementView) {
		needsLayout = true;
	}

	public abstract boolean isVerticalScroll();

	public abstract boolean isHorizontalScroll();

	@Override
	public int measurePreferredWidth(int sizeSpec) {
		return getScroller().measurePreferredWidth(sizeSpec);
	}

	@Override
	public int getMarginLeft() {
		return getScroller().getMarginLeft();
	}

	@Override
	public int measurePreferredHeight(int sizeSpec) {
		return getScroller().measurePreferredHeight(sizeSpec);
	}

	@Override
	public void setActiveRecursive(boolean active) {
		super.setActiveRecursive(active);

		if (!active) {
			getScroller().reset();
		}
	}

	@Override
	public int getMaxWidth() {
		return getScroller().getMaxWidth();
	}

	public abstract void fling(double magnitude, int dx, int dy);

	@Override
	public void render(Batch batch) {
		getScroller().render(batch);

		if (clipping && overflowing) {
			// The clip arguments are the viewport's left, right, top and bottom edges, in that
			// order.
			batch.clipRect(
				getScroller().getCount2(),
				width - getScroller().getSize(),
				getScroller().getUsed(),
				height - getScroller().getLimit()
			);
		}

		final Element content = child;

		if (content != null) {
			final boolean contentActive = content.isActive();
			if (contentActive) {
				// Child coordinates are relative to the scroller, so the scroll position shows up
				// here as a translation.
				batch.translate(content.getX(), content.getY());
				content.render(batch);
				batch.popTranslate();
			}
		}

		if (clipping && overflowing) {
			// Uses the same condition as the push, so clip pushes and pops stay paired.
			batch.popClip();
		}
	}

	@Override
	public final Element getSingleChild() {
		return child;
	}

	public boolean containsPoint(int localX, int localY) {
		return getScroller().isInRange(localX, localY);
	}

	@Override
	public void update(Clock clock) {
		super.update(clock);

		if (needsLayout) {
			layoutChildren(width, height);
			needsLayout = false;
		}
	}

	public Counter getScroller() {
		// The model is the owner, cast through ChainedPairPredicate to Counter.
		return (Counter) (ChainedPairPredicate) owner;
	}

	public final void updateOverflow() {
		final AbstractContainer panel = getPanel();
		final int visibleWidth = width;
		final int visibleHeight = height;
		// With no panel, overflowing keeps its previous value.
		if (panel != null) {
			// There is no overflow when the scroller sits at the panel origin, has no insets and
			// matches the panel size exactly. Otherwise it overflows only when the child is wider
			// or taller than the scroller.
			final boolean snapped = computeAbsoluteX(0, 0) == 0 && computeAbsoluteY(0, 0) == 0;

			final boolean zeroMargin
					= getScroller().getCount2() == 0
					&& getScroller().getSize() == 0
					&& getScroller().getUsed() == 0
					&& getScroller().getLimit() == 0;

			final boolean identicalSize = panel.width == visibleWidth &&  panel.height == visibleHeight;

			if (snapped && zeroMargin && identicalSize) {
				overflowing = false;
				return;
			}

			final Element content = child;

			if (content != null  && (content.getWidth() > visibleWidth || content.getHeight() > visibleHeight)) {
				overflowing = true;
				return;
			}

			overflowing = false;
		}
	}
}
