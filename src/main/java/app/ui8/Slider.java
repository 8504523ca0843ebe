/*
 * Horizontal slider widget that maps a pointer position inside its padded track to an integer
 * value between minValue and maxValue. dispatchMotion and dispatchHover drive dragState: a press
 * inside the bounds starts a drag, every later event moves the value even outside the bounds, and
 * a release ends it with a forced update. updatePosition does the mapping and decides when
 * listener.refresh() runs, using fireOnChange for moves made while the drag is under way. Track
 * insets come from the owning NumberBadge's padding and option view size.
 */
package app.ui8;

import app.advice.NumberBadge;
import app.editor3.MultiHandler;
import widget.EventSink;
import app.events2.Listener;
import app.input.PointerTracker;
import app.layout2.Orientation;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import ui.widget.Refreshable;
import ui.widget.TimeFormatter;
import ui.widget.Widget;
import widget.Adjustable;

public final class Slider extends Widget implements Adjustable {
	
	public final MultiHandler style;
	public final Orientation orientation;

	/**
	 * All three start at 0, so every position maps to 0 until the range is set.
	 */
	public int minValue;
	public int maxValue;
	public int value;
	/**
	 * When false, moves during a drag change value silently; only forced updates refresh the
	 * listener.
	 */
	public boolean fireOnChange;

	public SlotPressState dragState;
	public Refreshable listener;

	public Slider(NumberBadge content) {
		super(content);
		this.orientation = Orientation.HORIZONTAL;
		fireOnChange = true;
		this.style = TimeFormatter.HANDLER;

		minValue = 0;
		maxValue = 0;
		value = 0;
		dragState = SlotPressState.NORM;
	}

	
	@Override
	public final void detach() {
		dragState = SlotPressState.NORM;
	}

	/**
	 * The y argument is the horizontal position here. Example: width 120, left padding 5, option
	 * view width 10 give inset 10 and track 100; y 60 gives 50, and with range 0 to 200 the value
	 * becomes 100.
	 */
	public final void updatePosition(int y, int cursorY, boolean forceUpdate) {
		int newValue;
		if (this.orientation == Orientation.HORIZONTAL) {
			NumberBadge parent = (NumberBadge) owner;
			int v1 = parent.padding.getLeft() + (parent.optionView.getWidth() / 2);
			int availableWidth = width - (v1 + v1);
			int yNorm = y - v1;
			// A zero track width maps to minValue, which also keeps the division below from
			// dividing by zero.
			if (yNorm <= 0 || availableWidth == 0) {
				newValue = minValue;
			} else if (yNorm >= availableWidth) {
				newValue = maxValue;
			} else {
				newValue = ((maxValue - minValue) * yNorm) / availableWidth + minValue;
			}
		} else {
			NumberBadge parent = (NumberBadge) owner;
			int v1 = parent.padding.getTop() + (parent.optionView.getHeight() / 2);
			int availableHeight = height - (v1 + v1);
			int xNorm = cursorY - v1;
			if (xNorm <= 0 || availableHeight == 0) {
				newValue = minValue;
			} else if (xNorm >= availableHeight) {
				newValue = maxValue;
			} else {
				newValue = minValue + ((maxValue - minValue) * xNorm) / availableHeight;
			}
		}

		// A changed value refreshes if forced or if fireOnChange is set; an unchanged value
		// refreshes only if forced, so a release always refreshes once.
		if (newValue != value) {
			value = newValue;
			if (!forceUpdate) {
				if (!fireOnChange) {
					return;
				}
			}
			Refreshable callback = listener;
	        if (callback != null) {
	            callback.refresh();
	        }
			return;
		}

		if (forceUpdate) {
			Refreshable callback = listener;
	        if (callback != null) {
	            callback.refresh();
	        }
		}
	}

	@Override
	public final boolean dispatchMotion(int eventType, boolean primaryActive, float secondaryActive, int yIn, int cursorYIn,
			PointerTracker tracker) {
		if (this.enabledState == ButtonState.DISABLED) {
			this.dragState = SlotPressState.NORM;
			return false;
		}

		// A press inside the bounds starts the drag; outside the bounds the event is not consumed.
		if (this.dragState != SlotPressState.PUSH) {
			if (this.containsPoint(yIn, cursorYIn)) {
				if (tracker.pointerCount > 0) {
					this.dragState = SlotPressState.PUSH;
					this.updatePosition(yIn, cursorYIn, false);
				} else {
					this.dragState = SlotPressState.NORM;
				}
				return true;
			}
			this.dragState = SlotPressState.NORM;
			return false;
		}

		// While dragging, the value follows the pointer wherever it is, and the last pointer
		// lifting forces a refresh and ends the drag.
		this.updatePosition(yIn, cursorYIn, tracker.pointerCount == 0);
		if (tracker.pointerCount == 0) {
			this.dragState = SlotPressState.NORM;
		}
		return true;
	}

	@Override
	public final boolean dispatchHover(boolean primaryActive, boolean secondaryActive, int yIn, int cursorYIn,
			PointerTracker tracker) {
		if (this.enabledState == ButtonState.DISABLED) {
			this.dragState = SlotPressState.NORM;
			return false;
		}

		// A release ends in ROLL when the pointer is still inside and NORM otherwise.
		if (this.dragState == SlotPressState.PUSH) {
			boolean isRelease = !primaryActive && !secondaryActive;
			this.updatePosition(yIn, cursorYIn, isRelease);
			if (isRelease) {
				if (this.containsPoint(yIn, cursorYIn)) {
					this.dragState = SlotPressState.ROLL;
				} else {
					this.dragState = SlotPressState.NORM;
				}
			}
			return true;
		}

		// Hovering inside sets ROLL; a button down inside starts a drag at once.
		if (this.containsPoint(yIn, cursorYIn)) {
			if (!primaryActive && !secondaryActive) {
				this.dragState = SlotPressState.ROLL;
			} else {
				this.dragState = SlotPressState.PUSH;
				this.updatePosition(yIn, cursorYIn, false);
			}
			return true;
		}

		this.dragState = SlotPressState.NORM;
		return false;
	}

	@Override
	public final NumberBadge getContent() {
		return (NumberBadge) this.owner;
	}

	@Override
	public final boolean isFocusable() {
		return this.enabledState != ButtonState.DISABLED;
	}

	
	@Override
	public final Listener getSpec() {
		return (NumberBadge) this.owner;
	}
	
	@Override
	public final void attachTo(EventSink root) {
		this.setContent(new NumberBadge((AbstractStyleParser) root));
	}
	
}
