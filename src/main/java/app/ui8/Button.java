/*
 * Push button widget that turns key, pointer-motion and hover input into a press state (NORM,
 * ROLL, PUSH) and a latch flag, and reports them to one StateListener: onStateChanged(true, latch)
 * on press, onStateChanged(false, latch) on release, and reset() when a press is cancelled. Each
 * release also plays the owner renderer's context. The button owns several Canvas slots (per-state
 * icons, popup, title, subtitle, header, spacers, background). setActiveRecursive runs or pauses
 * them all and records the choice in attached, which every setter consults so that a newly set
 * canvas matches that choice.
 */
package app.ui8;

import app.advice.InputRenderer;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor.BaseNode;
import app.effects.ColoredImage;
import app.effects.IndexedWrapper;
import app.events.Pausable;
import widget.EventSink;
import app.events2.Listener;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import ui.widget.Widget;

public class Button extends Widget {

	/**
	 * Set by setActiveRecursive; only while it is true do the setters pause a replaced canvas and
	 * run the new one.
	 */
	public boolean attached;
	public CharSequence text;
	public Canvas popup;
	/**
	 * Only one listener is held; it sees a press, a release with the latch value, or a reset when
	 * a press is dropped without a click.
	 */
	public StateListener stateListener;
	/**
	 * ROLL is only set by dispatchHover, when the pointer is inside the bounds with no button
	 * down.
	 */
	public PressState2 pressState = PressState2.NORM;
	/**
	 * Passed as the second listener argument. It is true except after a hover press that began
	 * with a secondary button or with Shift or Ctrl held. Every release and cancel sets it back to
	 * true.
	 */
	public boolean latched = true;
	/**
	 * One slot per PressState2 value, indexed by ordinal, so slot 2 holds the PUSH icon.
	 */
	public final Canvas[] icons = new Canvas[PressState2.VALUES.length];

	@Override
	public void attachTo(EventSink root) {
		// Replaces the content with a fresh renderer from the root; the cast throws if root is not
		// an AbstractStyleParser.
		this.setContent(((AbstractStyleParser) root).createInputRenderer());
	}

	@Override
	public final void detach() {
		// Drops any press without a click; reset() is called even if the state was already NORM.
		this.pressState = PressState2.NORM;
		this.latched = true;

		StateListener handler = this.stateListener;
		if (handler != null) {
			handler.reset();
		}
	}

	@Override
	public void setActiveRecursive(boolean active) {
		this.attached = active;

		// Each non-null icon follows the flag: run when activated, paused when deactivated.
		for (int i = 0; i < this.icons.length; i++) {
			Canvas icon = this.icons[i];
			if (icon != null) {
				if (active) {
					icon.run();
					continue;
				}
				icon.pause();
			}
		}

		Canvas p = this.popup;
		if (p != null) {
			if (active) {
				p.run();
			} else {
				p.pause();
			}
		}
		// The title, subtitle, header, both spacers and the background get the same treatment;
		// empty slots are skipped.
		for (Canvas c : new Canvas[] { this.title, this.subtitle, this.header, this.leftSpacer, this.rightSpacer, this.background }) {
			if (c != null) {
				if (active) {
					c.run();
				} else {
					c.pause();
				}
			}
		}
	}

	@Override
	public final boolean isFocusable() {
		// Focus depends only on DISABLED, whereas dispatchEvent also checks isEnabled() before
		// acting on keys.
		return this.enabledState != ButtonState.DISABLED;
	}

	@Override
	public boolean dispatchEvent(MultiListener event, KeyCode keyCode, boolean repeat) {
		// Without focus or while not enabled, keys are not consumed and false is returned.
		if (this.focused && this.enabledState.isEnabled()) {
			if (KeyCode.isActivationKey(keyCode)) {
				// A true third argument enters PUSH and reports a latched press; a false one takes
				// the release path below.
				if (repeat) {
					this.pressState = PressState2.PUSH;
					this.latched = true;
					StateListener handler = this.stateListener;
					if (handler != null) {
						handler.onStateChanged(true, true);
					}
					return true;
				}
				// Release: the state goes back to NORM and the owner's context plays before the
				// listener hears of it.
				this.pressState = PressState2.NORM;
				((InputRenderer) this.owner).context.play();
				StateListener handler = this.stateListener;
				if (handler != null) {
					handler.onStateChanged(false, this.latched);
				}
				// Reset only after the listener has seen the latch it was pressed with.
				this.latched = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchMotion(int eventType, boolean primaryActive, float secondaryActive, int yIn, int cursorYIn,
			PointerTracker tracker) {
		// A disabled button drops its press silently and returns false so the event passes on.
		if (this.enabledState == ButtonState.DISABLED) {
			this.pressState = PressState2.NORM;
			this.latched = true;
			return false;
		}

		// Leaving the bounds cancels a press or hover with reset() instead of a click, yet the
		// event is still consumed.
		if (!this.containsPoint(yIn, cursorYIn)) {
			if (this.pressState != PressState2.NORM) {
				this.pressState = PressState2.NORM;
				this.latched = true;
				StateListener handler = this.stateListener;
				if (handler != null) {
					handler.reset();
				}
			}
			return true;
		}

		// Entering PUSH needs at least one pointer down; inside the bounds with none down the
		// state settles on NORM, not ROLL.
		if (this.pressState != PressState2.PUSH) {
			if (tracker.pointerCount > 0) {
				this.pressState = PressState2.PUSH;
				this.latched = true;
				// Of the three input paths, only pointer motion sends this app-wide press
				// notification.
				ConfigReport.getApp().notifyPress();
				StateListener handler = this.stateListener;
				if (handler != null) {
					handler.onStateChanged(true, this.latched);
				}
				return true;
			}
			this.pressState = PressState2.NORM;
			return true;
		}

		// A held press ends only when the last pointer lifts; two pointers down with one lifted
		// stays PUSH and reports nothing.
		if (tracker.pointerCount == 0) {
			this.pressState = PressState2.NORM;
			((InputRenderer) this.owner).context.play();
			StateListener handler = this.stateListener;
			if (handler != null) {
				handler.onStateChanged(false, this.latched);
			}
			this.latched = true;
		}
		return true;
	}

	@Override
	public boolean dispatchHover(boolean primaryActive, boolean secondaryActive, int yIn, int cursorYIn,
			PointerTracker tracker) {
		if (this.enabledState == ButtonState.DISABLED) {
			this.pressState = PressState2.NORM;
			this.latched = true;
			return false;
		}

		if (!this.containsPoint(yIn, cursorYIn)) {
			if (this.pressState != PressState2.NORM) {
				this.pressState = PressState2.NORM;
				this.latched = true;
				StateListener handler = this.stateListener;
				if (handler != null) {
					handler.reset();
				}
			}
			return true;
		}

		// Captured before any change; the release below reports this value.
		boolean prevLatch = this.latched;
		if (this.pressState != PressState2.PUSH) {
			// Inside the bounds with neither button down is plain hover: ROLL, and no listener
			// call.
			if (!primaryActive && !secondaryActive) {
				this.pressState = PressState2.ROLL;
				return true;
			}

			MultiListener menu = AbstractFontRenderer.getActiveScreen().eventBus;

			this.pressState = PressState2.PUSH;
			// Example: primary alone gives true; primary with Shift or Ctrl, or the secondary
			// button alone, gives false.
			this.latched = primaryActive && (!menu.isShiftDown()) && (!menu.isCtrlDown());
			StateListener handler = this.stateListener;
			if (handler != null) {
				handler.onStateChanged(true, this.latched);
			}
			return true;
		}

		// A release inside the bounds goes to ROLL, because the pointer still hovers, then reports
		// the click and restores the latch.
		if (!primaryActive && !secondaryActive) {
			this.pressState = PressState2.ROLL;
			((InputRenderer) this.owner).context.play();
			StateListener stateListener = this.stateListener;
			if (stateListener != null) {
				stateListener.onStateChanged(false, prevLatch);
			}
			this.latched = true;
		}
		return true;
	}

	@Override
	public final InputRenderer getContent() {
		// The owner must be an InputRenderer, or this cast throws.
		return (InputRenderer) this.owner;
	}

	/**
	 * Drops the hover or press that a pointer left behind when it went elsewhere: the button goes
	 * back to its normal look and no click is reported, as when it is disabled.
	 */
	public final void clearPointer() {
		// Unlike cancelPress, the listener is not told.
		this.pressState = PressState2.NORM;
		this.latched = true;
	}

	/**
	 * Cancels a press without a click, as leaving the bounds does: the button goes back to its
	 * normal look, and the state listener is reset when a press was under way.
	 */
	public final void cancelPress() {
		if (this.pressState != PressState2.NORM) {
			this.pressState = PressState2.NORM;
			this.latched = true;
			StateListener handler = this.stateListener;
			if (handler != null) {
				handler.reset();
			}
		}
	}

	/** Opens the launcher's screen over the current screens, as the popup of this button. */
	public final void showPopup(app.callbacks.ScreenLauncher launcher) {
		app.ui13.GameBase.screens.handlePress(launcher);
	}

	/**
	 * Replaces any earlier listener; the parameter type admits only adapters, which forward
	 * releases alone.
	 */
	public final void setStateListener(StateListenerAdapter value) {
		this.stateListener = value;
	}

	/**
	 * Runs action on every click, that is on each release of the button.
	 */
	public final void setAction(Runnable action) {
		// The adapter ignores the latch, so Shift-clicks and secondary-button clicks run the
		// action too, while cancels and detach do not.
		this.setStateListener(new StateListenerAdapter() {
			@Override
			public void onToggleOff() {
				action.run();
			}
		});
	}

	public final void setText(CharSequence value) {
		// Compared by reference: a new but equal string still triggers a layout.
		if (value != this.text) {
			this.text = value;
			this.requestLayout();
		}
	}

	public final void setIconFor(PressState2 state, Canvas widget) {
		// Setting the same canvas again does nothing; while attached, the old icon is paused
		// before the new one runs.
		if (widget != this.icons[state.ordinal()]) {
			if (this.attached) {
				if (this.icons[state.ordinal()] != null) {
					this.icons[state.ordinal()].pause();
				}
				if (widget != null) {
					widget.run();
				}
			}
			this.icons[state.ordinal()] = widget;
			this.requestLayout();
		}
	}

	public final void setIconForAll(Canvas widget) {
		// Each slot goes through setIconFor, so on an attached button the canvas is run once for
		// every slot it newly fills.
		for (int i = 0; i < PressState2.VALUES.length; i++) {
			this.setIconFor(PressState2.VALUES[i], widget);
		}
	}

	/** The icon shown while the button is held down. */
	public final void setPressedIcon(Canvas widget) {
		this.setIconFor(PressState2.PUSH, widget);
	}

	public final void setPopup(Canvas widget) {
		// Same swap rule as the icons, written out inline.
		if (widget != this.popup) {
			if (this.attached) {
				Pausable p = this.popup;
				if (p != null) {
					p.pause();
				}
				if (widget != null) {
					widget.run();
				}
			}
			this.popup = widget;
			this.requestLayout();
		}
	}

	/** The title shown on the button, as a canvas; run and paused like the icons. */
	public Canvas title;
	/** The line shown under the title, as a canvas. */
	public Canvas subtitle;

	public final void setTitle(Canvas widget) {
		if (widget != this.title) {
			this.swapCanvas(this.title, widget);
			this.title = widget;
			this.requestLayout();
		}
	}

	public final void setSubtitle(Canvas widget) {
		if (widget != this.subtitle) {
			this.swapCanvas(this.subtitle, widget);
			this.subtitle = widget;
			this.requestLayout();
		}
	}

	/** The header shown above the button's content, as a canvas. */
	public Canvas header;
	/** The spacers that pad the button's content on its left and right side, as canvases. */
	public Canvas leftSpacer;
	public Canvas rightSpacer;

	public final void setHeader(Canvas widget) {
		if (widget != this.header) {
			this.swapCanvas(this.header, widget);
			this.header = widget;
			this.requestLayout();
		}
	}

	public final void setLeftSpacer(Canvas widget) {
		if (widget != this.leftSpacer) {
			this.swapCanvas(this.leftSpacer, widget);
			this.leftSpacer = widget;
			this.requestLayout();
		}
	}

	public final void setRightSpacer(Canvas widget) {
		if (widget != this.rightSpacer) {
			this.swapCanvas(this.rightSpacer, widget);
			this.rightSpacer = widget;
			this.requestLayout();
		}
	}

	/** The background drawn behind the button's content, as a canvas; null for none. */
	public Canvas background;

	public void setBackground(Canvas widget) {
		if (widget != this.background) {
			this.swapCanvas(this.background, widget);
			this.background = widget;
			this.requestLayout();
		}
	}

	/** While attached, pauses the outgoing canvas and runs the incoming one. */
	private void swapCanvas(Canvas outgoing, Canvas incoming) {
		// When detached, only the field changes; a later setActiveRecursive(true) runs the canvas.
		if (this.attached) {
			if (outgoing != null) {
				outgoing.pause();
			}
			if (incoming != null) {
				incoming.run();
			}
		}
	}

	@Override
	public final Listener getSpec() {
		return (InputRenderer) this.owner;
	}

	/**
	 * attached is still false here, so the setters only store and request layout. A non-null base
	 * becomes the popup; otherwise the icon canvas also serves as the popup.
	 */
	public Button(InputRenderer content, CharSequence label, Canvas canvas, BaseNode base) {
		super(content);
		if (label != null) {
			this.setText(label);
		}
		if (canvas != null) {
			this.setIconForAll(canvas);
		}
		if (base != null) {
			this.setPopup(base);
		} else if (canvas != null) {
			this.setPopup(canvas);
		}
	}

	public Button(InputRenderer content) {
		this(content, null, null, null);
	}

	public Button(InputRenderer content, CharSequence label) {
		this(content, label, null, null);
	}

	public Button(Canvas canvas, IndexedWrapper base) {
		// Constructors without content need Diagnostics.currentGame to be an AbstractStyleParser,
		// which supplies the renderer.
		this(((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer(), null, canvas, base);
	}

	public Button(ColoredImage textEnhanceLabel) {
		// The image becomes the icon for every state and also the popup.
		this(((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer(), null, textEnhanceLabel, null);
	}

	public Button(CharSequence textHandle) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer(), textHandle, null, null);
	}

	public Button() {
		this(((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer(), null, null, null);
	}

}
