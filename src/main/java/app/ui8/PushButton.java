package app.ui8;

import app.admin.CallbackHub;
import app.advice.TextLabelRenderer;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.input.PointerTracker;
import app.menu2.DropdownMenu;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui3.MultiListener;
import app.ui.state.ButtonState;
import ui.widget.Widget;
import text.markup.MarkupFormatter;

/**
 * A general-purpose button that remains pressed until released. If the mouse is held down and dragged
 * away the button will spring back up and not perform its action (if dragged back over the button it
 * will press down again and perform the action on release, as usual).
 */
public class PushButton extends Widget {

	public CharSequence text; // if set, the label text

	public PressState3 state = PressState3.NORM;
	
	/**
	 * Notified with {@link #actionValue} whenever this button is activated.
	 */
	public StringListener listener;

	/** The value passed to the listener when this button is activated. */
	public String actionValue;

	/** Told when the button goes down (true) and when it comes back up (false). */
	public StateListener stateListener;


	/**
	 * Create a new button with no text.
	 */
	public PushButton (TextLabelRenderer appearance) {
		// Delegates with no text, no action value and hints 0.
		this(appearance, null, null, 0);
	}

	/**
	 * Create a new button with specified text and no action value.
	 */
	public PushButton (TextLabelRenderer appearance, String text) {
		this(appearance, text, null, 0);
	}

	/**
	 * The hints argument is not read here; srcID becomes the value handed to the listener on
	 * activation.
	 */
	public PushButton (TextLabelRenderer appearance, String text, String srcID, int hints) {
		super(appearance);
		// Every new button starts wired to the shared DEFAULT_TARGET, so listener is non-null
		// until a caller clears it.
		listener = DEFAULT_TARGET;
		// Null text leaves the label unset and skips the layout request.
		if (text != null) setText(text);
		actionValue = srcID;
	}

	/**
	 * Detaching drops any half-finished press, so a later release cannot fire the action.
	 */
	@Override public final void detach () {
		state = PressState3.NORM;
	}

	/** Change out the button appearance. */
	@Override public final void attachTo (EventSink source) {
		AbstractStyleParser parser = (AbstractStyleParser) source;
		TextLabelRenderer content = parser.createTextLabelRenderer();
		setContent(content);
	}

	/**
	 * Only deactivation does work: it pops the highlight cursor once, clears the handle so a
	 * second call is a no-op, and repaints if focused.
	 */
	@Override public final void setActiveRecursive (boolean active) {
		if (!active) {
			TextLabelRenderer app = (TextLabelRenderer)owner;
			if (app.highlightDrawable != null) {
				AnimatedCursor curse = app.baseColor;
				((MouseHandler)app.highlightDrawable).popCursor(curse);
				app.highlightDrawable = null;
			}
			if (focused) invalidate();
		}
	}

	@Override public final boolean isFocusable () { return enabledState != ButtonState.DISABLED; }

	/** Presses the button on the activation key and fires it on release. */
	@Override public final boolean dispatchEvent (MultiListener kb, KeyCode key, boolean down) {
		// Key activation needs focus, an enabled state and the activate key; any other key returns
		// false so it can propagate.
		if (focused && enabledState.isEnabled() && KeyCode.isActivateKey(key)) {
			if (down) {
				state = PressState3.PUSH;
				if (stateListener != null) stateListener.onStateChanged(true, false);
			} else {
				state = PressState3.NORM;
				// The action fires on key release, not on press.
				if (stateListener != null) stateListener.onStateChanged(false, false);
				if (listener != null) listener.onValue(actionValue);
			}
			return true;
		}
		return false;
	}

	/**
	 * Pressed while any pointer is down over the button; firing only happens when the last pointer
	 * lifts while still inside, so dragging off cancels.
	 */
	@Override public final boolean dispatchMotion (int pid, boolean start, float press, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = PressState3.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != PressState3.PUSH) {
				if (tracker.pointerCount > 0) {
					state = PressState3.PUSH;
					if (stateListener != null) stateListener.onStateChanged(true, false);
				} else {
					state = PressState3.NORM;
				}
			} else if (tracker.pointerCount == 0) {
				state = PressState3.NORM;
				if (stateListener != null) stateListener.onStateChanged(false, false);
				if (listener != null) listener.onValue(actionValue);
			}
		} else if (state == PressState3.PUSH) {
			state = PressState3.NORM;
		}
		// Enabled buttons consume every motion event, even those outside their bounds.
		return true;
	}

	/**
	 * Same press and release rules as motion, with either mouse button counting as down; hovering
	 * with no button gives ROLL.
	 */
	@Override public final boolean dispatchHover (boolean l, boolean r, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = PressState3.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != PressState3.PUSH) {
				if (l || r) {
					state = PressState3.PUSH;
					if (stateListener != null) stateListener.onStateChanged(true, false);
				} else {
					state = PressState3.ROLL;
				}
			} else if (!l && !r) {
				state = PressState3.NORM;
				if (stateListener != null) stateListener.onStateChanged(false, false);
				if (listener != null) listener.onValue(actionValue);
			}
		} else if (state != PressState3.NORM) {
			state = PressState3.NORM;
		}
		return true;
	}

	/** Opens the menu as a dropdown just below this button. */
	public final void setMenu (DropdownMenu menu) {
		placeChild(menu, getScreenX(), getScreenY() + height);
	}

	/** Set the button label to the given string. */
	public final void setText (CharSequence newText) {
		// Compares by identity, so an equal but distinct sequence still triggers a relayout.
		if (newText != text) {
			text = newText;
			requestLayout();
		}
	}

	@Override public final PairPredicate getContent () {
		return (TextLabelRenderer) owner;
	}

	@Override public final Listener getSpec () { return (TextLabelRenderer) owner; }

	/** Shows the markup text, such as an escaped title, with its styles (bold, tints) applied. */
	public final void setRichText (String markup) {
		setText(markup != null ? MarkupFormatter.replaceTokens(markup) : null);
	}
	
	/**
	 * Shared by every button that keeps the default listener.
	 */
	public static final CallbackHub DEFAULT_TARGET = new CallbackHub(15);
	
	public PushButton (String text) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer(), text, null, 0);
	}
}
