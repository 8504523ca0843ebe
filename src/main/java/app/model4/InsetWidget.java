/*
 * Wraps one child and shrinks it by fixed left, right, top and bottom insets. Each measure
 * subtracts the insets of the other axis from the offered size before asking the child, then adds
 * its own axis's insets back, clamped at 0. layoutChildren hands the child the rectangle that
 * remains, and setInsets stores new values and requests a layout only when one of them differs.
 */
package app.model4;

import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.render3.InsetWidgetHandler;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import layout.NodeGroup;
import ui.widget.SingleChildGroup;
import ui.widget.ViewGroup;
import widget.Element;

/** Inset a wrapped view by given amounts. */
public class InsetWidget extends SingleChildGroup implements NodeGroup {

	public int left, right, top, bottom;

	public InsetWidget(Element child) {
		// All insets start at 0, so the child gets the whole bounds until setInsets is called.
		this(((AbstractStyleParser) Diagnostics.currentGame).createInsetWidgetStyle(), child, 0, 0, 0, 0);
	}

	public InsetWidget(InsetWidgetHandler styler, ViewGroup child) {
		this(styler, child, 0, 0, 0, 0);
	}

	public InsetWidget(ViewGroup child, int left0, int right0, int top0, int bottom0) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createInsetWidgetStyle(), child, left0, right0, top0, bottom0);
	}

	public InsetWidget(InsetWidgetHandler styler, Element child, int left0, int right0, int top0, int bottom0) {
		super(styler);
		left = left0;
		right = right0;
		top = top0;
		bottom = bottom0;
		if (child != null) {
			super.setSingleChild(child);
		}
	}

	@Override
	public final void attachTo(EventSink factory) {
		AbstractStyleParser holderFactory = (AbstractStyleParser) factory;
		replaceModel(holderFactory, holderFactory.createInsetWidgetStyle());
	}

	@Override
	public final int measurePreferredWidth(int availableHeight) {
		int w = 0;
		Element child = this.child;
		// only compute if not absent (empty group):
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// Example: an available height of 100 with top 10 and bottom 5 asks the child at 85; a
			// child width of 40 with left 3 and right 7 then gives 50.
			w = child.measurePreferredWidth(availableHeight - top - bottom) + left + right;
			w = w > 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final int getMarginLeft() {
		int w = 0;
		Element child = this.child;
		// only compute if not absent (empty group):
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// The vertical insets are added to the child's getMarginLeft value.
			w = child.getMarginLeft() + top + bottom;
			w = w > 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final int measurePreferredHeight(int availableWidth) {
		int h = 0;
		Element child = this.child;
		// only compute if not absent (empty group):
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			h = child.measurePreferredHeight(availableWidth - left - right) + top + bottom;
			h = h > 0 ? h : 0;
		}
		return h;
	}

	@Override
	public final int getMaxWidth() {
		int w = 0;
		Element child = this.child;
		// only compute if not absent (empty group):
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			w = child.getMaxWidth() + left + right;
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
			// w 200 with left 10 and right 20 places the child at x 10 with width 170. Sizes are
			// not clamped here, so insets larger than w give a negative width.
			child.setBounds(left, top, w - left - right, h - top - bottom);
		}
	}

	@Override
	public final Element getSingleChild() {
		return this.child;
	}

	@Override
	public final InsetWidgetHandler getContentModel() {
		return (InsetWidgetHandler) super.owner;
	}

	/** Recalculates layout. */
	public final void setInsets(int left0, int right0, int top0, int bottom0) {
		// requestLayout only if different
		if (left0 != left || right0 != right || top0 != top || bottom0 != bottom) {
			this.left = left0;
			this.right = right0;
			this.top = top0;
			this.bottom = bottom0;
			// Every measure depends on the insets, so a change needs a new layout pass.
			requestLayout();
		}
	}

	@Override
	public final Listener getSpec() {
		return getContentModel();
	}

}
