/*
 * Wraps one child and reports its sizes with floors: both width measures are at least padding, and
 * the other two are at least maxSize. With no visible child only the floors are returned, clamped
 * at 0. layoutChildren always gives the child the whole bounds, so the floors only change how much
 * space this widget asks for.
 */
package app.model4;

import app.events2.Listener;
import widget.EventSink;
import app.render3.PaddedWidgetHandler;
import app.render3.FluidTypeProvider;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.math.MathUtil;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * Reports sizes of at least padding (width) and maxSize (height), falling back to those values when
 * there is no visible child.
 */
public final class PaddedWidget
		extends SingleChildGroup {

	public int padding;
	public final int maxSize;

	public PaddedWidget(Element child, int padding, int maxSize) {
		// The widget starts with the shared INSTANCE handler; attachTo later swaps in a new one.
		super(PaddedWidgetHandler.INSTANCE);
		this.padding = padding;
		this.maxSize = maxSize;
		if (child != null) {
			super.setSingleChild(child);
		}
	}

	@Override
	public final void attachTo(final EventSink factory) {
		final AbstractStyleParser holderFactory = (AbstractStyleParser) factory;
		// The looked-up source is not used; the style is always a fresh PaddedWidgetHandler.
		FluidTypeProvider source = (FluidTypeProvider) holderFactory.lookup(PaddedWidgetHandler.TYPE);
		// The factory is passed uncast here, but it is the same object as holderFactory.
		replaceModel(factory, new PaddedWidgetHandler());
	}

	@Override
	public final int measurePreferredWidth(int availableHeight) {
		int w = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// padding is the least width: padding 10 with child width 6 gives 10, with 16 gives 16.
			w = MathUtil.max(padding, child.measurePreferredWidth(availableHeight));
		} else {
			// An empty or gone child still reserves padding, unlike the other wrappers here, which
			// fall back to 0.
			w = padding >= 0 ? padding : 0;
		}
		return w;
	}

	@Override
	public final int getMarginLeft() {
		int w = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// maxSize acts as a lower bound: maxSize 24 with a child value of 30 gives 30, and
			// with 18 gives 24.
			w = MathUtil.max(maxSize, child.getMarginLeft());
		} else {
			w = maxSize >= 0 ? maxSize : 0;
		}
		return w;
	}

	@Override
	public final int measurePreferredHeight(int availableWidth) {
		int h = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			h = MathUtil.max(maxSize, child.measurePreferredHeight(availableWidth));
		} else {
			h = maxSize >= 0 ? maxSize : 0;
		}
		return h;
	}

	@Override
	public final int getMaxWidth() {
		int w = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			w = MathUtil.max(padding, child.getMaxWidth());
		} else {
			w = padding >= 0 ? padding : 0;
		}
		return w;
	}

	@Override
	public final void layoutChildren(int w, int h) {
		this.width = w;
		this.height = h;
		Element child = this.child;
		if (child != null) {
			// The child fills the bounds whatever the floors are.
			child.setBounds(0, 0, w, h);
		}
	}

	@Override
	public final Element getSingleChild() {
		return this.child;
	}

	@Override
	public final PaddedWidgetHandler getContentModel() {
		return (PaddedWidgetHandler) super.owner;
	}

	@Override
	public final Listener getSpec() {
		return getContentModel();
	}

}
