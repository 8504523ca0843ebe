package app.model4;

import app.events2.Listener;
import widget.EventSink;
import app.render3.ClampedWidgetHandler;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * Caps the child's measured size at maxWidth and maxHeight; the child is still stretched to
 * whatever bounds layout assigns.
 */
public class ClampedWidget extends SingleChildGroup {

	public int maxWidth, maxHeight;

	public ClampedWidget(ClampedWidgetHandler styler, Element child, int maxWidth, int maxHeight) {
		super(styler);
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		if (child != null) {
			super.setSingleChild(child);
		}
	}

	@Override
	public final void attachTo(final EventSink factory) {
		final AbstractStyleParser holderFactory = (AbstractStyleParser) factory;
		replaceModel(holderFactory, holderFactory.createClampedWidgetStyle());
	}

	// available height may differ from what is actually used,
	// so we cannot measure only one and assume it works out
	@Override
	public final int measurePreferredWidth(int availableHeight) {
		int w = 0;
		Element child = this.child;
		// without a visible child the size stays 0
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// 1. measure the width for the given height
			w = child.measurePreferredWidth(availableHeight);
			// 2. measure the width again for the resulting height reduced to our max size
			int h = child.measurePreferredHeight(w);
			// Measuring twice catches a child whose width depends on height: with maxHeight 100, a
			// first pass giving width 50 and height 300 is remeasured at height 100, and the
			// smaller width wins.
			int pw = child.measurePreferredWidth(Math.min(maxHeight, h));
			// Takes the smallest of the cap and both passes, so a negative cap or measurement is
			// then raised to 0.
			w = Math.min(maxWidth, Math.min(w, pw));
			w = w > 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final int getMarginLeft() {
		int w = 0;
		Element child = this.child;
		// without a visible child the size stays 0
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// 1. take the height of the child
			w = child.getMarginLeft();
			// 2. measure the height again for the resulting width reduced to our max size
			int h = child.measurePreferredWidth(w);
			// Same two-pass scheme as the width, with the axes swapped.
			int pw = child.measurePreferredHeight(Math.min(maxWidth, h));
			w = Math.min(maxHeight, Math.min(w, pw));
			w = w > 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final int measurePreferredHeight(int availableWidth) {
		int h = 0;
		Element child = this.child;
		// without a visible child the size stays 0
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// 1. measure the height for the given width
			h = child.measurePreferredHeight(availableWidth);
			// 2. measure the height again for the resulting width reduced to our max size
			int w = child.measurePreferredWidth(h);
			// Remeasures at the width clamped to maxWidth; the result is capped by maxHeight and
			// floored at 0.
			int ph = child.measurePreferredHeight(Math.min(maxWidth, w));
			h = Math.min(maxHeight, Math.min(h, ph));
			h = h > 0 ? h : 0;
		}
		return h;
	}

	@Override
	public final int getMaxWidth() {
		int w = 0;
		Element child = this.child;
		// without a visible child the size stays 0
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// 1. take the width of the child
			w = child.getMaxWidth();
			// 2. measure the width again for the resulting height reduced to our max size
			int h = child.measurePreferredHeight(w);
			// Same two-pass scheme, starting from the child's own getMaxWidth.
			int pw = child.measurePreferredWidth(Math.min(maxHeight, h));
			w = Math.min(maxWidth, Math.min(w, pw));
			w = w > 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final void layoutChildren(int w, int h) {
		this.width = w;
		this.height = h;
		Element child = this.child;
		if (child != null) {
			child.setBounds(0, 0, w, h);
		}
	}

	@Override
	public final Element getSingleChild() {
		return this.child;
	}

	@Override
	public final ClampedWidgetHandler getContentModel() {
		return (ClampedWidgetHandler) super.owner;
	}

	@Override
	public final Listener getSpec() {
		return getContentModel();
	}

}
