/*
 * Draws and measures a widget from the styles in a ToolbarSection: a background for each state,
 * then an image and text placed by the section's title alignment. handleNode must run first, since
 * render, both measure methods and test read the SwipeHandler it stores. render keeps the last
 * seen swipe mode and enabled state, so timed drawing restarts at zero after either changes. The
 * measure methods size the same layouts that render draws.
 */
package app.layout;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.menu2.SwipeHandler;
import app.menu2.SwipeMode;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.geometry.Alignment;
import app.geometry.Insets;
import app.error2.ArenaException;
import widget.Widget;

public final class ElementLayout implements PairPredicate {
	/**
	 * Holds the per-state arrays labels, startOffsets and frames, indexed by the swipe mode's
	 * ordinal, plus the padding, fonts, gap, alignment and margin.
	 */
	public final ToolbarSection chartContext;
	private SwipeHandler content;
	private SwipeMode state;
	private ButtonState mode;
	/**
	 * Batch time of the last change to state or mode; render passes the time elapsed since then to
	 * every timed draw.
	 */
	private long lastChange;

	public ElementLayout(ToolbarSection chartContext) {
		this.chartContext = chartContext;
	}

	@Override
	public int measurePreferredHeight(int index) {
		return getMarginLeft();
	}

	@Override
	public int measurePreferredWidth(int index) {
		return getMaxWidth();
	}

	@Override
	public void renderContent(Batch batch) {
	}

	@Override
	public void handleNode(Widget widget) {
		this.content = (SwipeHandler) widget;
	}

	@Override
	public void render(Batch batch) {
		// state starts null, so the first render always records a change and its elapsed time
		// begins at that frame.
		final SwipeMode checkedState = content.mode;
		if (checkedState != state) {
			state = checkedState;
			lastChange = batch.getTime();
		}
		final ButtonState mode = content.enabledState;
		if (mode != this.mode) {
			this.mode = mode;
			lastChange = batch.getTime();
		}
		// The ordinal picks the background, the fontColor value and the frames shift for this
		// state, so each of those arrays needs an entry for every SwipeMode constant.
		final int i = state.ordinal();
		final int width = content.width;
		final int height = content.height;
		final long dTimeMillis = batch.getTime() - lastChange;
		chartContext.labels[i].drawRegionTimed(batch, 0, 0, width, height, dTimeMillis);
		final int fontColor = chartContext.startOffsets[i];
		// The width and height of frames[i] are added to every x and y of the image and text,
		// which shifts them for each state.
		final int im0 = chartContext.frames[i].width;
		final int im1 = chartContext.frames[i].height;
		// disabled buttons draw no image
		final Canvas image = mode != ButtonState.DISABLED ? content.touchSource : null;
		final CharSequence text = content.text;
		final int leftOffset = chartContext.padding.left;
		// rightOffset and outH hold both paddings summed, so uW and vH are the inner area: a width
		// of 100 with padding 8 and 6 gives uW 86.
		final int rightOffset = chartContext.padding.right + leftOffset;
		final int uW = width - rightOffset;
		final int inH = chartContext.padding.top;
		final int outH = chartContext.padding.bottom + inH;
		final int vH = height - outH;
		final Alignment alignment = chartContext.titleStyle;
		// Cases 0 to 2 put the image at the left with the text after it, and cases 3 to 5 put the
		// image at the right with the text from the left. Every one of them centres the image
		// vertically, and they differ only in the text's horizontal alignment.
		if (image != null && text != null) {
			final int gap = chartContext.iconStyle.gap;
			switch (alignment.ordinal()) {
			case 0: {
				// Vertical centring in the inner area: with vH 40 and an image height of 16, the
				// image sits 12 below the top padding, plus the frame shift.
				image.drawTimedAt(batch, im0 + leftOffset, im1 + inH + (vH - image.getHeight()) / 2, dTimeMillis);
				// Text starts after the image and the gap, and its width shrinks by the same
				// amount, so it ends where the right padding begins.
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + chartContext.padding.left + image.getWidth() + gap, im1 + chartContext.padding.top, uW - image.getWidth() - gap, vH, app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
				break;
			}
			case 1: {
				image.drawTimedAt(batch, im0 + leftOffset, im1 + inH + (vH - image.getHeight()) / 2, dTimeMillis);
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + chartContext.padding.left + image.getWidth() + gap, im1 + chartContext.padding.top, uW - image.getWidth() - gap, vH, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				break;
			}
			case 2: {
				image.drawTimedAt(batch, im0 + leftOffset, im1 + inH + (vH - image.getHeight()) / 2, dTimeMillis);
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + chartContext.padding.left + image.getWidth() + gap, im1 + chartContext.padding.top, uW - image.getWidth() - gap, vH, app.font.Alignment.POPULAR_OPPOSITE, app.font.Alignment.CENTRED);
				break;
			}
			case 3: {
				image.drawTimedAt(batch, im0 + leftOffset + uW - image.getWidth(), im1 + inH + (vH - image.getHeight()) / 2, dTimeMillis);
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + leftOffset, im1 + chartContext.padding.top, uW - image.getWidth() - gap, vH, app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
				break;
			}
			case 4: {
				image.drawTimedAt(batch, im0 + leftOffset + uW - image.getWidth(), im1 + inH + (vH - image.getHeight()) / 2, dTimeMillis);
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + leftOffset, im1 + chartContext.padding.top, uW - image.getWidth() - gap, vH, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				break;
			}
			case 5: {
				image.drawTimedAt(batch, im0 + leftOffset + uW - image.getWidth(), im1 + inH + (vH - image.getHeight()) / 2, dTimeMillis);
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + leftOffset, im1 + chartContext.padding.top, uW - image.getWidth() - gap, vH, app.font.Alignment.POPULAR_OPPOSITE, app.font.Alignment.CENTRED);
				break;
			}
			case 6: {
				// Image at the top, centred horizontally, with the text filling the height left
				// below it and the gap.
				image.drawTimedAt(batch, im0 + leftOffset + (uW - image.getWidth()) / 2, im1 + inH, dTimeMillis);
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + leftOffset, im1 + inH + image.getHeight() + gap, uW, vH - image.getHeight() - gap, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				break;
			}
			case 7: {
				image.drawTimedAt(batch, im0 + leftOffset + (uW - image.getWidth()) / 2, im1 + inH + vH - image.getHeight(), dTimeMillis);
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + leftOffset, im1 + inH, uW, vH - image.getHeight() - gap, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				break;
			}
			// An unknown alignment is only logged here, so the background is drawn but no image or
			// text, while the measure methods throw instead.
			default:
				Diagnostics.logDebug(("Alignment not implemented: " + alignment));
				return;
			}
		} else if (image != null) {
			image.drawTimedAt(batch, im0 + leftOffset + (uW - image.getWidth()) / 2, im1 + inH + (vH - image.getHeight()) / 2, dTimeMillis);
		} else if (text != null) {
			// With text only, cases that share a horizontal alignment in the image layouts draw
			// alike: 0 and 3, then 1, 4, 6 and 7, then 2 and 5.
			switch (alignment.ordinal()) {
			case 0:
			case 3: {
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + chartContext.padding.left, im1 + chartContext.padding.top, uW, vH, app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
				break;
			}
			case 1:
			case 4:
			case 6:
			case 7: {
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + chartContext.padding.left, im1 + chartContext.padding.top, uW, vH, app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
				break;
			}
			case 2:
			case 5: {
				chartContext.fontStyle.drawAligned(batch, text, fontColor, im0 + chartContext.padding.left, im1 + chartContext.padding.top, uW, vH, app.font.Alignment.POPULAR_OPPOSITE, app.font.Alignment.CENTRED);
				break;
			}
			default:
				Diagnostics.logDebug(("Alignment not implemented: " + alignment));
				return;
			}
		}
	}

	@Override
	public int getMaxWidth() {
		// Starts from the state-0 background width, so the result is never narrower than that
		// image or the margin width.
		int total = chartContext.labels[0].getWidth();
		// Reads touchSource without the DISABLED check that render uses, so a disabled widget
		// keeps the width it would have with its image.
		final Canvas texture = content.touchSource;
		final FontMetrics font = chartContext.fontStyle;
		final Insets padding = chartContext.padding;
		final CharSequence text = content.text;
		if (texture != null && text != null) {
			final Alignment alignment = chartContext.titleStyle;
			int limit;
			int limitTemp;
			switch (alignment.ordinal()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5: {
				// Side by side: left padding, image, gap, text and right padding; an image of 16,
				// padding 8 and 6, a gap of 4 and text of 50 give 84.
				limitTemp = texture.getWidth() + padding.left + chartContext.iconStyle.gap;
				limit = limitTemp + font.measureText(text) + padding.right;
				if (limit > total) {
					total = limit;
				}
				break;
			}
			case 6:
			case 7: {
				// Stacked: the wider of image and text plus both paddings.
				limit = padding.left + Math.max(texture.getWidth(), font.measureText(text)) + padding.right;
				if (limit > total) {
					total = limit;
				}
				break;
			}
			default:
				throw new ArenaException(("Alignment not implemented: " + alignment), 0);
			}
		} else if (texture != null) {
			final int sz = texture.getWidth() + padding.left + padding.right;
			if (sz > total) {
				total = sz;
			}
		} else if (text != null) {
			final int sz = font.measureText(text) + padding.left + padding.right;
			if (sz > total) {
				total = sz;
			}
		}
		return Math.max(total, chartContext.margin.width);
	}

	@Override
	public int getMarginLeft() {
		// Same scheme as getMaxWidth but for height, starting from the state-0 background height
		// and ending no lower than the margin height.
		int total = chartContext.labels[0].getHeight();
		final Canvas image = content.touchSource;
		final FontMetrics font = chartContext.fontStyle;
		final Insets padding = chartContext.padding;
		final CharSequence text = content.text;
		if (image != null && text != null) {
			final Alignment alignment = chartContext.titleStyle;
			switch (alignment.ordinal()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5: {
				// Side by side, only the taller of image and text counts, since render centres
				// both within the inner height.
				final int sz = Math.max(image.getHeight(), font.measureAdvance(text)) + padding.top + padding.bottom;
				if (sz > total) {
					total = sz;
				}
				break;
			}
			case 6:
			case 7: {
				// Stacked, image, gap and text heights add up, as render lays them out.
				final int sz = padding.top + image.getHeight() + chartContext.iconStyle.gap + font.measureAdvance(text) + padding.bottom;
				if (sz > total) {
					total = sz;
				}
				break;
			}
			default:
				throw new ArenaException(("Alignment not implemented: " + alignment), 0);
			}
		} else if (image != null) {
			final int sz = image.getHeight() + padding.top + padding.bottom;
			if (sz > total) {
				total = sz;
			}
		} else if (text != null) {
			final int sz = font.measureAdvance(text) + padding.top + padding.bottom;
			if (sz > total) {
				total = sz;
			}
		}
		return Math.max(total, chartContext.margin.height);
	}

	@Override
	public boolean test(int x, int y) {
		// Hit test in the widget's own coordinates, inclusive at 0 and exclusive at width and
		// height.
		return x >= 0 && y >= 0 && x < content.width && y < content.height;
	}
}
