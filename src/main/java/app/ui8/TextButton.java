/*
 * A button widget drawn by a ScrollingTextRenderer, with optional text. It tracks a ButtonMode
 * state from keys, pointer motion and hover. Its renderContent draws nothing itself. It only
 * registers the button as the panel's pending popup while the state is not NORM, and actual
 * drawing goes through onSelect. Disabling or detaching resets the state to NORM.
 */
package app.ui8;

import app.advice.ScrollingTextRenderer;
import app.atlas.RenderContext;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.graphics.Batch;
import app.input.PointerTracker;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import java.util.Objects;
import ui.widget.Widget;
import widget.AbstractContainer;

public final class TextButton extends Widget implements ValueTarget {
    public ButtonMode state = ButtonMode.NORM;
    public CharSequence text;

    @Override
    public final PairPredicate getContent() {
        return (ScrollingTextRenderer) this.owner;
    }

    public TextButton(CharSequence charSequence) {
        this(new ScrollingTextRenderer((AbstractStyleParser) Diagnostics.currentGame), charSequence);
    }

    public TextButton(ScrollingTextRenderer scrollingTextRenderer, CharSequence charSequence) {
        super(scrollingTextRenderer);
        if (charSequence != null) {
            // With null text the field stays null.
            this.text = charSequence;
        }
    }

    @Override
    public final void attachTo(EventSink styleContext) {
        AbstractStyleParser abstractStyleParser = (AbstractStyleParser) styleContext;
        Objects.requireNonNull(abstractStyleParser);
        setContent(new ScrollingTextRenderer(abstractStyleParser));
    }

    @Override
    public final void onSelect(RenderContext context) {
        // Draws through the superclass, because this class's own renderContent only registers the
        // popup.
        super.renderContent(context);
    }

    @Override
    public final void detach() {
        this.state = ButtonMode.NORM;
    }

    @Override
    public final boolean dispatchEvent(MultiListener listener, KeyCode event, boolean pressed) {
        // Only a focused, enabled button reacts, and only to keys that KeyCode counts as presses.
        // Key down gives PUSH and key up gives NORM, and the event is consumed.
        if (!this.focused || !this.enabledState.isEnabled() || !KeyCode.isPress(event)) {
            return false;
        }
        if (pressed) {
            this.state = ButtonMode.PUSH;
        } else {
            this.state = ButtonMode.NORM;
        }
        return true;
    }

    @Override
    public final boolean dispatchMotion(int i, boolean z, float f, int x, int y, PointerTracker tracker) {
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(x, y)) {
                if (this.state != ButtonMode.PUSH) {
                    if (tracker.pointerCount > 0) {
                        this.state = ButtonMode.PUSH;
                    } else {
                        this.state = ButtonMode.NORM;
                    }
                } else if (tracker.pointerCount == 0) {
                    this.state = ButtonMode.NORM;
                }
            } else if (tracker.pointerCount == 0 && this.state == ButtonMode.PUSH) {
                this.state = ButtonMode.NORM;
            }
            return true;
        }
        this.state = ButtonMode.NORM;
        return false;
    }

    @Override
    public final boolean dispatchHover(boolean primaryDown, boolean secondaryDown, int x, int y, PointerTracker tracker) {
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(x, y)) {
                if (this.state != ButtonMode.PUSH) {
                    if (primaryDown || secondaryDown) {
                        this.state = ButtonMode.PUSH;
                    } else {
                        this.state = ButtonMode.ROLL;
                    }
                } else if (!primaryDown && !secondaryDown) {
                    this.state = ButtonMode.NORM;
                }
            } else if (this.state == ButtonMode.ROLL || (!primaryDown && !secondaryDown && this.state == ButtonMode.PUSH)) {
                this.state = ButtonMode.NORM;
            }
            return true;
        }
        this.state = ButtonMode.NORM;
        return false;
    }

    @Override
    public final CharSequence getText() {
        return this.text;
    }

    @Override
    public final Listener getSpec() {
        return (ScrollingTextRenderer) this.owner;
    }

    @Override
    public final void renderContent(Batch batch) {
        // Registers as the popup while in ROLL or PUSH. A null panel skips the request.
        if (this.state != ButtonMode.NORM) {
            AbstractContainer panel = getPanel();
            if (panel != null) {
                panel.pendingPopup = this;
            }
        }
    }
}
