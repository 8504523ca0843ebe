/*
 * Each measurement takes the largest of the pending state's background size, the padded label size
 * and the state's minimum size. render restarts an animation clock whenever the press or enabled
 * state changes, then picks a background, text colour and text offset by enabled state and draws
 * the label per the state's alignment.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.geometry2.Size;
import app.graphics.Batch;
import app.ui.state.ButtonState;
import app.ui8.MenuItem;
import app.ui8.PressState;
import widget.Widget;

/**
 * Sizes and draws one menu item from the shared per-state tables of a CompositeLayout; view must
 * be set by handleNode before any other call.
 */
public final class ViewLayout implements PairPredicate {
	public final CompositeLayout layout;
	/**
	 * Batch time of the latest press or enabled change; backgrounds animate by the time elapsed
	 * since it.
	 */
	public long stateTime;
	public PressState lastState;
	public ButtonState lastEnabled;
	public MenuItem view;

	public ViewLayout(CompositeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean test(int x, int y) {
		return (x >= 0) && (y >= 0) && (x < view.width) && (y < view.height);
	}

	@Override
	public final int measurePreferredWidth(int value) {
		return getMaxWidth();
	}

	@Override
	public final int getMaxWidth() {
		int state = view.pending;
		// The baseline is column 0 of the pending state's row, whatever the press state.
		int value = layout.textStates[state][0].getWidth();
		String text = view.label;
		if(text != null) {
			int valueTmp = (layout.paddings[state].left + layout.fontFamily.measureText(text) +
					layout.paddings[state].right);
			if(valueTmp > value) {
				value = valueTmp;
			}
		}
		// Example: background 40, padding 6 and 6, text 50 gives 62; a minimum width of 80 then
		// raises it to 80.
		if(layout.sizes[state].width > value) {
			value = layout.sizes[state].width;
		}
		return value;
	}

	@Override
	public final int measurePreferredHeight(int value) {
		return getMarginLeft();
	}

	/**
	 * Preferred height follows the same maximum rule as getMaxWidth, using the top and bottom padding
	 * and the text height.
	 */
	@Override
	public final int getMarginLeft() {
		int state = view.pending;
		int value = layout.textStates[state][0].getHeight();
		String text = view.label;
		if(text != null) {
			int valueTmp = (layout.paddings[state].top + layout.fontFamily.measureAdvance(text) +
					layout.paddings[state].bottom);
			if(valueTmp > value) {
				value = valueTmp;
			}
		}
		if(layout.sizes[state].height > value) {
			value = layout.sizes[state].height;
		}
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void handleNode(Widget w) {
		view = (MenuItem) w;
	}

	@Override
	public final void render(Batch batch) {
		// Both last values start null, so non-null states seen on the first render are recorded
		// and start the clock.
		if(view.state != lastState) {
			lastState = view.state;
			stateTime = batch.getTime();
		}
		if(view.enabledState != lastEnabled) {
			lastEnabled = view.enabledState;
			stateTime = batch.getTime();
		}
		int state = view.pending;
		int state2 = lastState.ordinal();
		int width = view.width;
		int height = view.height;
		int color;
		int offsetX;
		int offsetY;
		Size actualSize;
		long time = batch.getTime() - stateTime;
		// Disabled ignores the press state: colour slot 6 and the icons row are used.
		if(lastEnabled == ButtonState.DISABLED) {
			color = layout.orders[6];
			actualSize = layout.orderSizes[6];
			layout.icons[state].drawRegionTimed(batch, 0, 0, width, height, time);
		} else if(lastEnabled != ButtonState.ENABLED_HIGHLIGHTED) {
			color = layout.orders[state2 * 2];
			actualSize = layout.orderSizes[state2 * 2];
			layout.textStates[state][state2].drawRegionTimed(batch, 0, 0, width, height, time);
		} else {
			color = layout.orders[state2 * 2 + 1];
			actualSize = layout.orderSizes[state2 * 2 + 1];
			layout.textStateColors[state][state2].drawRegionTimed(batch, 0, 0, width, height, time);
		}
		// The offset moves the text's origin, but the box size below is not reduced by it.
		offsetX = actualSize.width;
		offsetY = actualSize.height;
		String text = view.label;
		// Inner box: width 100 with paddings 5 and 7 gives 88.
		int widthTmp = width - (layout.paddings[state].left + layout.paddings[state].right);
		int heightTmp = height - (layout.paddings[state].top + layout.paddings[state].bottom);
		if(text != null) {
			// Vertical alignment is always centred; only the horizontal one follows the ordinal
			// groups below, and an unlisted ordinal logs and draws no text.
			switch(layout.alignments[state].ordinal()){
				case 0:
				case 3:
					layout.fontFamily.drawAligned(batch, text, color,
							layout.paddings[state].left + offsetX, layout.paddings[state].top + offsetY,
							widthTmp, heightTmp, Alignment.POPULAR, Alignment.CENTRED);
					break;
				case 1:
				case 4:
				case 6:
				case 7:
					layout.fontFamily.drawAligned(batch, text, color,
							layout.paddings[state].left + offsetX, layout.paddings[state].top + offsetY,
							widthTmp, heightTmp, Alignment.CENTRED, Alignment.CENTRED);
					break;
				case 2:
				case 5:
					layout.fontFamily.drawAligned(batch, text, color,
							layout.paddings[state].left + offsetX, layout.paddings[state].top + offsetY,
							widthTmp, heightTmp, Alignment.POPULAR_OPPOSITE, Alignment.CENTRED);
					break;
				default:
					Diagnostics.logDebug("Alignment not implemented: "+layout.alignments);
			}
		}
	}

	@Override
	public final void renderContent(Batch batch) {
		// NO-OP
	}

}
