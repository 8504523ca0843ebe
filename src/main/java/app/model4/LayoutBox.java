/*
 * Sizes itself from an external provider instead of its child. Each update reads getMinSize and
 * getMaxSize into widthHint and heightHint, and all four measures return those hints clamped at 0.
 * When a hint or the child changes, needsUpdate is set, and after the parent update the child is
 * stretched over the current bounds.
 */
package app.model4;

import app.crash.Diagnostics;
import app.editor3.MultiHandler;
import app.events2.Listener;
import widget.EventSink;
import app.render3.LayoutBoxHandler;
import app.skin.AbstractStyleParser;
import app.graphics.Clock;
import ui.widget.SingleChildGroup;
import widget.Element;

public final class LayoutBox extends SingleChildGroup {

	public static final MultiHandler TYPE_ID = new MultiHandler(22);

	public final Timer provider;
	/**
	 * This starts as true so that the first update gives the child its bounds even if the hints
	 * never change.
	 */
	public boolean needsUpdate = true;
	public int widthHint = 0, heightHint = 0;
	/** The element whose bounds clamp this box's size; null while the box is unbounded. */
	public Element bounds;

	public LayoutBox(LayoutBoxHandler styler, Element child, Timer sizeProvider) {
		super(styler);
		this.provider = sizeProvider;
		setSingleChild(child);
	}

	public LayoutBox(Border sizeProvider, Timer provider) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createLayoutBoxStyle(), sizeProvider, provider);
	}

	@Override
	public final void attachTo(final EventSink factory) {
		final AbstractStyleParser holderFactory = (AbstractStyleParser) factory;
		replaceModel(holderFactory, holderFactory.createLayoutBoxStyle());
	}

	@Override
	public final void onChildChanged(Element child) {
		needsUpdate = true;
	}

	@Override
	public final int measurePreferredWidth(int availableHeight) {
		// The available height is ignored, because the width depends only on the provider's last
		// answer.
		return widthHint >= 0 ? widthHint : 0;
	}

	@Override
	public final int getMarginLeft() {
		return heightHint >= 0 ? heightHint : 0;
	}

	@Override
	public final int measurePreferredHeight(int availableWidth) {
		return heightHint >= 0 ? heightHint : 0;
	}

	@Override
	public final int getMaxWidth() {
		return widthHint >= 0 ? widthHint : 0;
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
	public final LayoutBoxHandler getContentModel() {
		return (LayoutBoxHandler) super.owner;
	}

	@Override
	public final void update(Clock ticker) {
		int w = provider.getMinSize(this);
		int h = provider.getMaxSize(this);
		// A layout is requested only on a change, so a steady provider causes no relayout.
		if (w != widthHint || h != heightHint) {
			widthHint = w;
			heightHint = h;
			needsUpdate = true;
			super.requestLayout();
		}
		super.update(ticker);
		// This runs after super.update, so the child gets the width and height as they stand after
		// this tick's parent update.
		if (needsUpdate) {
			Element child = this.child;
			if (child != null) {
				child.setBounds(0, 0, width, height);
			}
			needsUpdate = false;
		}
	}

	@Override
	public final Listener getSpec() {
		return getContentModel();
	}

}
