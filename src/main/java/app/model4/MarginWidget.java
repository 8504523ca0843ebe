/*
 * Keeps one child away from its edges by margins that a SizeProvider2 supplies. The margins are
 * read once in the constructor and again on every update, which requests a layout only when one of
 * the four values changes. The measures add the margins around the child's own sizes, clamped at
 * 0, and layoutChildren gives the child the rectangle left inside them.
 */
package app.model4;

import app.editor3.MultiHandler;
import app.events2.Listener;
import widget.EventSink;
import app.render3.MarginWidgetHandler;
import app.skin.AbstractStyleParser;
import app.graphics.Clock;
import app.ui.state.Visibility;
import ui.widget.SingleChildGroup;
import widget.Element;

/** A widget that can wrap another widget and specify to not
 *  be closer than specified distances to certain edges. */
public class MarginWidget extends SingleChildGroup {

	public static final MultiHandler DEFAULT_MARGINS = new MultiHandler(23);
	public static final MultiHandler DEFAULT_PADDING = new MultiHandler(24);

	public MarginWidget(MarginWidgetHandler styler, Element child) {
		// DEFAULT_MARGINS is passed as the SizeProvider2, so MultiHandler must implement that
		// interface.
		this(styler, child, DEFAULT_MARGINS);
	}

	public MarginWidget(MarginWidgetHandler styler, Element child, SizeProvider2 sizeProvider) {
		super(styler);
		// The provider is queried before this.provider is assigned, so the first layout already
		// uses its margins.
		leftMargin = sizeProvider.leftOf(this);
		rightMargin = sizeProvider.rightOf(this);
		topMargin = sizeProvider.topOf(this);
		bottomMargin = sizeProvider.bottomOf(this);
		this.provider = sizeProvider;
		if (child != null) {
			super.setSingleChild(child);
		}
	}

	@Override
	public final void attachTo(final EventSink factory) {
		final AbstractStyleParser holderFactory = (AbstractStyleParser) factory;
		super.replaceModel(holderFactory, holderFactory.createMarginWidgetStyle());
	}

	@Override
	public final int measurePreferredWidth(int availableHeight) {
		int rw = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			// The child is offered the height left after the vertical margins: an available 100
			// with top 8 and bottom 12 gives 80. A child width of 60 with left and right margins
			// of 5 each then gives 70.
			rw = child.measurePreferredWidth(availableHeight - topMargin - bottomMargin) + leftMargin + rightMargin;
			rw = rw > 0 ? rw : 0;
		}
		return rw;
	}

	@Override
	public final int getMarginLeft() {
		int ph = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			ph = child.getMarginLeft() + topMargin + bottomMargin;
			ph = ph > 0 ? ph : 0;
		}
		return ph;
	}

	@Override
	public final int measurePreferredHeight(int availableWidth) {
		int ph = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			ph = child.measurePreferredHeight(availableWidth - leftMargin - rightMargin) + topMargin + bottomMargin;
			ph = ph > 0 ? ph : 0;
		}
		return ph;
	}

	@Override
	public final int getMaxWidth() {
		int mw = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			mw = child.getMaxWidth() + leftMargin + rightMargin;
			mw = mw > 0 ? mw : 0;
		}
		return mw;
	}

	@Override
	public final void layoutChildren(int w, int h) {
		this.width = w;
		this.height = h;
		Element child = this.child;
		if (child != null) {
			int l = this.leftMargin;
			int t = this.topMargin;
			// w 200 with left 10 and right 20 gives the child x 10 and width 170; the result is
			// not clamped.
			child.setBounds(l, t, w - l - this.rightMargin, h - t - this.bottomMargin);
		}
	}

	public int leftMargin, rightMargin, topMargin, bottomMargin;

	@Override
	public final Element getSingleChild() {
		return this.child;
	}

	@Override
	public final MarginWidgetHandler getContentModel() {
		return (MarginWidgetHandler) super.owner;
	}

	public SizeProvider2 provider;

	@Override
	public void update(Clock ticker) {
		SizeProvider2 provider = this.provider;
		int l = provider.leftOf(this);
		int r = provider.rightOf(this);
		int t = provider.topOf(this);
		int b = provider.bottomOf(this);
		// requestLayout only if different
		if (l != this.leftMargin || r != this.rightMargin || t != this.topMargin || b != this.bottomMargin) {
			this.leftMargin = l;
			this.rightMargin = r;
			this.topMargin = t;
			this.bottomMargin = b;
			requestLayout();
		}
		// The margins are refreshed before the parent update runs.
		super.update(ticker);
	}

	@Override
	public final Listener getSpec() {
		return getContentModel();
	}

}
