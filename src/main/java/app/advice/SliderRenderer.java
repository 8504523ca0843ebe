/*
 * Draws a checkable toggle widget as one sprite, centred in the widget, chosen from the drag
 * state, the checked flag and the enabled state. Its sprites come from the SliderResources
 * registered under this class's TYPE. handleNode binds the widget, which render, test and the size
 * methods then read. render stamps the time of each state change and passes the elapsed time to
 * the sprite's timed draw.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import app.ui8.DragState;
import app.ui8.SimpleToggle;
import audio.volume.AudioSource;
import widget.Widget;

public final class SliderRenderer implements PairPredicate {

	public static final MultiCallback TYPE = new MultiCallback(26);

	/**
	 * Last states seen; they start as null, false and null, and any difference from the model
	 * restamps lastTime.
	 */
	public DragState sliderPosition;
	public boolean checked;
	public ButtonState enabledState;

	public SimpleToggle model;
	/**
	 * The normal and highlighted arrays hold unchecked sprites at 0-2 and checked sprites at 3-5;
	 * the disabled array has unchecked at 0 and checked at 1.
	 */
	public final Canvas[] normalElements;
	public final Canvas[] highlightElements;
	public final Canvas[] disabledElements;

	public long lastTime;
	public final AudioSource context;

	public SliderRenderer(final AbstractStyleParser loader) {

		// The loader must hold a SliderResources under TYPE; a value of another type fails this
		// cast.
		final SliderResources lazy = (SliderResources) loader.lookup(SliderRenderer.TYPE);
		this.normalElements = new Canvas[6];
		this.highlightElements = new Canvas[6];
		this.disabledElements = new Canvas[2];

		this.context = lazy.context;

		this.normalElements[0] = lazy.sliderLeft;
		this.normalElements[1] = lazy.sliderCenter;
		this.normalElements[2] = lazy.sliderRight;
		this.normalElements[3] = lazy.checkedLeft;
		this.normalElements[4] = lazy.checkedCenter;
		this.normalElements[5] = lazy.checkedRight;

		this.highlightElements[0] = lazy.sliderLeftHighlight;
		this.highlightElements[1] = lazy.sliderCenterHighlight;
		this.highlightElements[2] = lazy.sliderRightHighlight;
		this.highlightElements[3] = lazy.checkedLeftHighlight;
		this.highlightElements[4] = lazy.checkedCenterHighlight;
		this.highlightElements[5] = lazy.checkedRightHighlight;

		this.disabledElements[0] = lazy.disabledUnchecked;
		this.disabledElements[1] = lazy.disabledChecked;
	}

	@Override
	public final int measurePreferredWidth(final int i) {
		return getMaxWidth();
	}

	@Override
	public final int getMarginLeft() {
		// Preferred height and width are those of the first normal sprite, whatever the argument
		// or the widget's state.
		return this.normalElements[0].getHeight();
	}

	@Override
	public final boolean test(final int aX, final int aY) {
		// Hit test in widget-local coordinates; points on the right or bottom edge miss.
		return (aX >= 0) && (aY >= 0) && (aX < this.model.width) && (aY < this.model.height);
	}

	@Override
	public final int measurePreferredHeight(final int i) {
		return getMarginLeft();
	}

	@Override
	public final int getMaxWidth() {
		return this.normalElements[0].getWidth();
	}

	@Override
	public final void render(final Batch canvas) {
		// detect change in active-state and update the counter if needed
		if (this.model.state != this.sliderPosition) {
			this.sliderPosition = this.model.state;
			this.lastTime = canvas.getTime();
		}
		// detect change in selected-state and update the counter if needed
		if (this.model.checked != this.checked) {
			this.checked = this.model.checked;
			this.lastTime = canvas.getTime();
		}
		// adjust counter when enabled-state changes
		if (this.model.enabledState != this.enabledState) {
			this.enabledState = this.model.enabledState;
			this.lastTime = canvas.getTime();
		}
		// checked states follow the unchecked ones in the element arrays
		final int localIdx = (this.checked ? (DragState.VALUES.length) : 0) + this.sliderPosition.ordinal();

		final Canvas localElement;
		final long dt = canvas.getTime() - this.lastTime;
		final int widgetWidth = this.model.width;
		final int widgetHeight = this.model.height;
		// render the sprite for the current state

		if (this.enabledState == ButtonState.DISABLED) {
			// Disabled ignores the drag state and picks a sprite by the checked flag alone.
			final int disabledIdx = (this.checked ? 1 : 0);
			localElement = this.disabledElements[disabledIdx];
		} else if (this.enabledState == ButtonState.ENABLED_HIGHLIGHTED) {
			localElement = this.highlightElements[localIdx];
		} else {
			localElement = this.normalElements[localIdx];

		}
		// Centred in the widget: width 40 and sprite 24 give x = 8; a sprite larger than the
		// widget gets a negative offset.
		localElement.drawTimedAt(canvas, (widgetWidth - localElement.getWidth()) / 2, (widgetHeight - localElement.getHeight()) / 2, dt);

	}

	@Override
	public final void renderContent(final Batch graphics) {

	}

	@Override
	public final void handleNode(final Widget view) {

		// Binds the widget; anything other than a SimpleToggle throws ClassCastException here.
		this.model = (SimpleToggle) view;
	}

}
