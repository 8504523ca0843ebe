/*
 * Places a single child inside this widget's bounds according to a horizontal and a vertical fit,
 * each of start, center, end or fill. The four measures pass on the child's values clamped at 0,
 * or 0 when the child is missing or INVISIBLE_GONE. When the child changes, onChildChanged either
 * requests a full layout or sets needsPlacement so that the next update reruns layoutChildren with
 * the stored width and height. The setters request a layout only when a fit actually changes.
 */
package app.model4;

import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.events2.Listener;
import widget.EventSink;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.render3.AlignedWidgetHandler;
import app.skin.AbstractStyleParser;
import app.graphics.Clock;
import app.ui.state.Visibility;
import app.math.MathUtil;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * Align a child in a certain way.
 */
public class AlignedWidget extends SingleChildGroup {

	public AlignedWidget() {
		// The style comes from the global Diagnostics.currentGame, which must be an
		// AbstractStyleParser or the cast throws; the widget starts without a child.
		this(((AbstractStyleParser) Diagnostics.currentGame).createAlignedWidgetStyle(), null);
	}

	public AlignedWidget(Element child) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createAlignedWidgetStyle(), child);
	}

	public AlignedWidget(AlignedWidgetHandler styler, Element child) {
		// Without explicit fits the child fills both axes and gets exactly this widget's bounds.
		this(styler, child, HorizontalFit.FILL_X, VerticalFit.FILL_Y);
	}

	public AlignedWidget(HorizontalFit horizontalAlignment, VerticalFit verticalAlignment) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createAlignedWidgetStyle(), null, horizontalAlignment, verticalAlignment);
	}

	public AlignedWidget(Element child, HorizontalFit horizontalAlignment, VerticalFit verticalAlignment) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createAlignedWidgetStyle(), child, horizontalAlignment, verticalAlignment);
	}

	/**
	 * Alignment given by ordinal codes: 0 to 3 mean start, center, end and fill on each axis.
	 */
	public AlignedWidget(Element child, int horizontalAlignment, int verticalAlignment) {
		// The codes index the enums' values() arrays directly, so a code outside an array throws
		// ArrayIndexOutOfBoundsException instead of falling back to a default.
		this(child, HorizontalFit.values()[horizontalAlignment], VerticalFit.values()[verticalAlignment]);
	}

	public AlignedWidget(AlignedWidgetHandler styler, Element child, HorizontalFit horizontalAlignment, VerticalFit verticalAlignment) {
		super(styler);
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
		if (child != null) {
			setSingleChild(child);
		}
	}

	@Override
	public final void attachTo(final EventSink factory) {
		final AbstractStyleParser holderFactory = (AbstractStyleParser) factory;
		// The handler given to replaceModel is created by the factory being attached, not by the
		// global parser the constructors use.
		replaceModel(holderFactory, holderFactory.createAlignedWidgetStyle());
	}

	@Override
	public final void onChildChanged(Element child) {
		// These are the sizes stored by the last layoutChildren call.
		final int w = this.width, h = this.height;

		// compare parent bounds: a full relayout is only needed if the child no longer fits,
		// otherwise it is placed again on the next update
		boolean relayoutRequired = !((horizontalAlignment == HorizontalFit.FILL_X ? getMaxWidth() == w && measurePreferredWidth(h) == w :
			getMaxWidth() <= w && measurePreferredWidth(h) <= w));
		// With a fill, the child's max and preferred sizes must equal the bound exactly; otherwise
		// both only have to fit within it. Example: with w 200, no fill, max 180 and preferred
		// 150, both fit and no relayout happens; with FILL_X the same child forces one because 180
		// is not 200.
		relayoutRequired = relayoutRequired || !((verticalAlignment == VerticalFit.FILL_Y ? getMarginLeft() == h && measurePreferredHeight(w) == h :
			getMarginLeft() <= h && measurePreferredHeight(w) <= h));
		if (relayoutRequired) {
			requestLayout();
		} else {
			// The child still fits, so only its position is redone, on the next update.
			needsPlacement = true;
		}
	}

	@Override
	public final int measurePreferredWidth(int availableHeight) {
		int w = 0;
		Element child = this.child;
		// A missing or gone child contributes nothing, and a negative child measure is clamped to
		// 0.
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			w = child.measurePreferredWidth(availableHeight);
			w = w >= 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final int getMarginLeft() {
		int w = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			w = child.getMarginLeft();
			w = w >= 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final int measurePreferredHeight(int availableWidth) {
		int h = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			h = child.measurePreferredHeight(availableWidth);
			h = h >= 0 ? h : 0;
		}
		return h;
	}

	@Override
	public final int getMaxWidth() {
		int w = 0;
		Element child = this.child;
		if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
			w = child.getMaxWidth();
			w = w >= 0 ? w : 0;
		}
		return w;
	}

	@Override
	public final void layoutChildren(int w, int h) {
		// The size is stored first because onChildChanged and update read it later. Unlike the
		// measures, layout positions the child even when it is INVISIBLE_GONE.
		this.width = w;
		this.height = h;
		Element child = this.child;
		if (child != null) {
			switch (horizontalAlignment.ordinal()) {

				case 0: { // left
					// For start, center and end, the width pw comes from MathUtil.resolve over the
					// offered width, the child's max width and its preferred width at h; the
					// child's height is then measured at pw.
					final int pw = MathUtil.resolve(w, child.getMaxWidth(), child.measurePreferredWidth(h));
					switch (verticalAlignment.ordinal()) {
						case 0: { // top
							final int ph = child.measurePreferredHeight(pw);
							// The measured height is capped at h, so a taller child is cut to the
							// widget's height.
							child.setBounds(0, 0, pw, ph > h ? h : ph);
						}
						break;
						case 1: { // center
							final int ph = child.measurePreferredHeight(pw);
							// Centering halves the free space with integer division: h 100 and ph
							// 40 give y 30, and h 101 also gives 30, which leaves the extra pixel
							// below.
							child.setBounds(0, (h - (ph > h ? h : ph)) / 2, pw, ph > h ? h : ph);
						}
						break;
						case 2: { // bottom
							final int ph = child.measurePreferredHeight(pw);
							// Bottom alignment subtracts the capped height from h: ph 40 in h 100
							// gives y 60, and ph 150 is capped to 100 and gives y 0.
							child.setBounds(0, h - (ph > h ? h : ph), pw, ph > h ? h : ph);
						}
						break;
						case 3: { // full height
							child.setBounds(0, 0, pw, h);
						}
						break;
						default: {
							// This is reached only for a vertical ordinal beyond 3.
							throw new ArenaException("Placement not implemented: " + verticalAlignment, 0);
						}
					}
				}
				break;

				case 1: { // center
					final int pw = MathUtil.resolve(w, child.getMaxWidth(), child.measurePreferredWidth(h));
					switch (verticalAlignment.ordinal()) {
						case 0: { // top
							final int ph = child.measurePreferredHeight(pw);
							// x is half the spare width: w 200 and pw 50 give x 75. pw is not
							// capped at w, so a wider child gets a negative x and overhangs both
							// sides equally.
							child.setBounds((w - pw) / 2, 0, pw, ph > h ? h : ph);
						}
						break;
						case 1: { // center
							final int ph = child.measurePreferredHeight(pw);
							child.setBounds((w - pw) / 2, (h - (ph > h ? h : ph)) / 2, pw, ph > h ? h : ph);
						}
						break;
						case 2: { // bottom
							final int ph = child.measurePreferredHeight(pw);
							child.setBounds((w - pw) / 2, h - (ph > h ? h : ph), pw, ph > h ? h : ph);
						}
						break;
						case 3: { // full height
							child.setBounds((w - pw) / 2, 0, pw, h);
						}
						break;
						default: {
							throw new ArenaException("Placement not implemented: " + verticalAlignment, 0);
						}
					}
				}
				break;

				case 2: { // right
					final int pw = MathUtil.resolve(w, child.getMaxWidth(), child.measurePreferredWidth(h));
					switch (verticalAlignment.ordinal()) {
						case 0: { // top
							final int ph = child.measurePreferredHeight(pw);
							// The child's right edge sits on w: w 200 and pw 50 give x 150.
							child.setBounds(w - pw, 0, pw, ph > h ? h : ph);
						}
						break;
						case 1: { // center
							final int ph = child.measurePreferredHeight(pw);
							child.setBounds(w - pw, (h - (ph > h ? h : ph)) / 2, pw, ph > h ? h : ph);
						}
						break;
						case 2: { // bottom
							final int ph = child.measurePreferredHeight(pw);
							child.setBounds(w - pw, h - (ph > h ? h : ph), pw, ph > h ? h : ph);
						}
						break;
						case 3: { // full height
							child.setBounds(w - pw, 0, pw, h);
						}
						break;
						default: {
							throw new ArenaException("Placement not implemented: " + verticalAlignment, 0);
						}
					}
				}
				break;

				case 3: { // full width
					switch (verticalAlignment.ordinal()) {
						case 0: { // top
							// Fill width skips MathUtil.resolve and measures the height at the
							// full width w.
							final int ph = child.measurePreferredHeight(w);
							child.setBounds(0, 0, w, ph > h ? h : ph);
						}
						break;
						case 1: { // center
							final int ph = child.measurePreferredHeight(w);
							child.setBounds(0, (h - (ph > h ? h : ph)) / 2, w, ph > h ? h : ph);
						}
						break;
						case 2: { // bottom
							final int ph = child.measurePreferredHeight(w);
							child.setBounds(0, h - (ph > h ? h : ph), w, ph > h ? h : ph);
						}
						break;
						case 3: { // full height
							child.setBounds(0, 0, w, h);
						}
						break;
						default: {
							throw new ArenaException("Placement not implemented: " + verticalAlignment, 0);
						}
					}
				}
				break;

				default: {
					throw new ArenaException("Placement not implemented: " + horizontalAlignment, 0);
				}

			}
		}
	}

	@Override
	public final Element getSingleChild() {
		return this.child;
	}

	/**
	 * onChildChanged sets this flag when the child still fits, and update clears it after placing
	 * the child again.
	 */
	public boolean needsPlacement = false;

	/**
	 * Assigning these fields directly skips the requestLayout that the setters perform.
	 */
	public HorizontalFit horizontalAlignment;
	public VerticalFit verticalAlignment;

	@Override
	public final void setSingleChild(Element child) {
		super.setSingleChild(child);
	}

	@Override
	public final AlignedWidgetHandler getContentModel() {
		return (AlignedWidgetHandler) super.owner;
	}

	public final void setHorizontalAlignment(HorizontalFit alignment) {
		if (alignment != this.horizontalAlignment) {
			this.horizontalAlignment = alignment;
			// Setting the same value again does nothing.
			requestLayout();
		}
	}

	public final void setVerticalAlignment(VerticalFit alignment) {
		if (alignment != this.verticalAlignment) {
			this.verticalAlignment = alignment;
			requestLayout();
		}
	}

	@Override
	public void update(Clock ticker) {
		// The parent update runs first, then the deferred placement.
		super.update(ticker);
		if (needsPlacement) {
			needsPlacement = false;
			layoutChildren(width, height);
		}
	}

	@Override
	public final Listener getSpec() {
		return getContentModel();
	}

}
