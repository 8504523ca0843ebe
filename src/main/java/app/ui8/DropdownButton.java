/*
 * A dropdown list entry that, on activation, writes its own position among the dropdown's children
 * into the menu's selected index. It then notifies the menu's listener and callback only if that
 * index changed, calls resetToNormal on the dropdown and requests a layout. Three handlers run
 * these same steps: release of a confirm key while focused, a pointer lifted after a press on the
 * entry, and a hover reporting no buttons after a press.
 */
package app.ui8;

import app.advice.LabelLayout;
import app.advice.ToggleButtonPainter;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.ui3.MultiListener;
import app.ui.state.ButtonState;
import ui.widget.Widget;

/**
 * A selectable entry in a dropdown's list; activating it selects it and closes the list.
 */
public final class DropdownButton extends Widget {

	public final TabController dropdown;

	/**
	 * Becomes PUSH on a press over the entry, and a release seen while PUSH is what selects it;
	 * detach and disabling return it to NORM.
	 */
	public DropdownState state = DropdownState.NORM;

	public Canvas openAction;
	public Canvas closeAction;
	public CharSequence label;

	public DropdownButton (TabController volume, CharSequence label, Canvas open, Canvas close) {
		// The dropdown view's root view must be a LabelLayout, otherwise this cast throws before
		// any field is set.
		super(new ToggleButtonPainter((LabelLayout)volume.view.getRootView()));
		dropdown = volume;
		this.label = label;
		openAction = open;
		closeAction = close;
	}

	@Override public final void detach () {
		state = DropdownState.NORM;
	}

	/** Change out the appearance. */
	@Override public final void attachTo (EventSink src) { // should not be called
		Diagnostics.logDebug("GUIDropdown.setup(appearance): should not be called!");
	}

	/**
	 * Confirm keys are consumed on both press and release, but only the release selects; other
	 * keys, or an unfocused or disabled entry, return false.
	 */
	@Override public final boolean dispatchEvent (MultiListener kb, KeyCode key, boolean down) {
		if (focused && enabledState.isEnabled()) {
			if (KeyCode.isConfirmKey(key)) {
				if (!down) {
					state = DropdownState.NORM;
					((ToggleButtonPainter)owner).playAndSlide();
					// The old index is read before the write so the change test works: if this
					// entry is child 2 and the index was already 2, neither listener nor callback
					// fires.
					int prev = dropdown.view.selectedIndex;
					dropdown.view.state = MenuPressState.NORM;
					dropdown.view.selectedIndex = dropdown.children2.indexOf(this, false);
					ListMenu menu = dropdown.view;
					if (menu.listener != null && prev != menu.selectedIndex) menu.listener.onChange();
					if (menu.callback != null && prev != menu.selectedIndex) menu.callback.onSelect(menu.selectedIndex);
					dropdown.resetToNormal();
					menu.requestLayout();
				}
				return true;
			} else return false;
		}
		return false;
	}

	@Override public final boolean dispatchMotion (int pid, boolean start, float press, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = DropdownState.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != DropdownState.PUSH) {
				// Unlike dispatchHover, no pointers down gives NORM here rather than ROLL.
				if (tracker.pointerCount > 0) {
					state = DropdownState.PUSH;
				} else {
					state = DropdownState.NORM;
				}
			} else if (tracker.pointerCount == 0) {
				state = DropdownState.NORM;
				((ToggleButtonPainter)owner).playAndSlide();
				int prev = dropdown.view.selectedIndex;
				dropdown.view.state = MenuPressState.NORM;
				dropdown.view.selectedIndex = dropdown.children2.indexOf(this, false);
				ListMenu menu = dropdown.view;
				if (menu.listener != null && prev != menu.selectedIndex) menu.listener.onChange();
				if (menu.callback != null && prev != menu.selectedIndex) menu.callback.onSelect(menu.selectedIndex);
				dropdown.resetToNormal();
				menu.requestLayout();
			}
		} else if (state != DropdownState.NORM) {
			state = DropdownState.NORM;
			return false;
		}
		return true;
	}

	/**
	 * l or r held counts as a press, no button over the entry gives ROLL, and a release while PUSH
	 * selects this entry as in dispatchMotion.
	 */
	@Override public final boolean dispatchHover (boolean l, boolean r, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = DropdownState.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != DropdownState.PUSH) {
				if (l || r) {
					state = DropdownState.PUSH;
				} else {
					state = DropdownState.ROLL;
				}
			} else if (!l && !r) {
				state = DropdownState.NORM;
				((ToggleButtonPainter)owner).playAndSlide();
				int prev = dropdown.view.selectedIndex;
				dropdown.view.state = MenuPressState.NORM;
				dropdown.view.selectedIndex = dropdown.children2.indexOf(this, false);
				ListMenu menu = dropdown.view;
				if (menu.listener != null && prev != menu.selectedIndex) menu.listener.onChange();
				if (menu.callback != null && prev != menu.selectedIndex) menu.callback.onSelect(menu.selectedIndex);
				dropdown.resetToNormal();
				dropdown.view.requestLayout();
			}
		} else if (state != DropdownState.NORM) {
			state = DropdownState.NORM;
			return false;
		}
		return true;
	}

	@Override public final PairPredicate getContent () {
		return (ToggleButtonPainter) owner;
	}

	@Override public final Listener getSpec () { return (ToggleButtonPainter) owner; }
}
