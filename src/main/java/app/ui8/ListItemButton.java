/*
 * A list entry button inside a DropdownItem with two modes chosen by quiet. When quiet is false, a
 * press followed by a release inside selects the entry through the container's setItemSelected and
 * plays the theme sound. When quiet is true, no press state is entered; instead a click count of
 * two or more calls the container's ActionListener onRelease and plays the sound. Leaving the
 * entry while pushed cancels the press.
 */
package app.ui8;

import app.advice.ButtonPainter;
import app.advice.ScrollBarDelegate;
import app.callback5.PairPredicate;
import app.events2.Listener;
import widget.EventSink;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import ui.widget.Widget;

public final class ListItemButton extends Widget {

	public ListItemState state = ListItemState.NORM;
	/**
	 * When true, presses do not set PUSH, so single clicks never select; only double clicks reach
	 * the listener.
	 */
	public boolean quiet = false;

	public final DropdownItem item;  // the item as a child of the dropdown
	public CharSequence label;
	public Canvas clickAction, rollAction;

	public ListItemButton (DropdownItem it, CharSequence label, Canvas click, Canvas roll) {
		// The container's model must be a ScrollBarDelegate, both here and in attachTo.
		super(new ButtonPainter((ScrollBarDelegate) it.container.getModel()));
		item = it;
		this.label = label;
		clickAction = click;
		rollAction = roll;
	}

	@Override public final void detach () {
		state = ListItemState.NORM;
	}

	/** Change out the appearance. */
	@Override public final void attachTo (EventSink src) {
		ScrollBarDelegate owns = (ScrollBarDelegate) item.container.getModel();
		setContent(new ButtonPainter(owns));
	}

	@Override public final boolean dispatchMotion (int pid, boolean start, float press, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = ListItemState.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != ListItemState.PUSH) {
				if (!quiet) {
					if (tracker.pointerCount > 0) {
						state = ListItemState.PUSH;
					} else {
						state = ListItemState.NORM;
					}
					return true;
				} else if (tracker.getClickCount(false) >= 2) {
					ActionListener listener = item.container.listener;
					if (listener != null) {
						listener.onRelease();
						((ButtonPainter)owner).host.theme.play();
						return true;
					}
				} else if (start) {
					return false;
				}
			} else if (tracker.pointerCount == 0) {
				state = ListItemState.NORM;
				if (!quiet) {
					// The entry finds its own index through the container and selects it with true
					// as the second argument.
					item.container.setItemSelected(item.container.indexOfItem(this), true);
					((ButtonPainter)owner).host.theme.play();
				}
				return true;
			}
		} else if (state == ListItemState.PUSH) {
			state = ListItemState.NORM;
			return false;
		}
		return true;
	}

	@Override public final boolean dispatchHover (boolean l, boolean r, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = ListItemState.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != ListItemState.PUSH) {
				if (!quiet) {
					if (l || r) {
						state = ListItemState.PUSH;
					} else {
						state = ListItemState.ROLL;
					}
					return true;
				} else if (tracker.getClickCount(false) >= 2) {
					ActionListener listener = item.container.listener;
					if (listener != null) {
						listener.onRelease();
						((ButtonPainter)owner).host.theme.play();
						return true;
					}
				} else if (l && r) {
					return false;
				}
			} else if (!l && !r) {
				state = ListItemState.NORM;
				if (!quiet) {
					item.container.setItemSelected(item.container.indexOfItem(this), true);
					((ButtonPainter)owner).host.theme.play();
				}
				return true;
			}
		} else if (state == ListItemState.PUSH) {
			state = ListItemState.NORM;
			return false;
		}
		return true;
	}

	@Override public final PairPredicate getContent () {
		return (ButtonPainter) owner;
	}

	@Override public final Listener getSpec () { return (ButtonPainter) owner; }
}
