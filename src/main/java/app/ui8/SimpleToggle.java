/*
 * A check-style toggle whose checked flag flips when a press completes inside its bounds, by key,
 * pointer motion or hover. All three dispatch paths share the drag state. A press arms PUSH, and a
 * release while PUSH sets NORM, flips checked, plays the renderer's context and resets the
 * listener if one is set. Leaving the bounds or being disabled drops the state back to NORM
 * without flipping. The owner is treated as a SliderRenderer throughout.
 */
package app.ui8;

import app.advice.SliderRenderer;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.input.PointerTracker;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.gui.column.Strings;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import ui.widget.Widget;

public class SimpleToggle extends Widget implements widget.Widget {
    public DragState state = DragState.NORM;
    public boolean checked;
    /**
     * Gets reset() after each flip caused by input; setChecked does not notify it.
     */
    public Diagnostics listener;
    /** The check mark's icon that the screen hands the toggle (WatchScreen sets Diagnostics.checkIcon). */
    public app.pixel.Canvas icon;

    public SimpleToggle(SliderRenderer renderer) {
        super(renderer);
        this.checked = false;
    }

    @Override
    public final void attachTo(EventSink parser) {
        AbstractStyleParser styleParser = (AbstractStyleParser) parser;
        setContent(new SliderRenderer(styleParser));
    }

    @Override
    public final void detach() {
        // Clears any half-finished press, so a reattached toggle does not start in PUSH.
        state = DragState.NORM;
    }

    @Override
    public final boolean isFocusable() {
        return enabledState != ButtonState.DISABLED;
    }

    @Override
    public final PairPredicate getContent() {
        return(SliderRenderer) this.owner;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setListener(Diagnostics t) {
        this.listener = t;
    }

    @Override
    public final boolean dispatchEvent(MultiListener input, KeyCode event, boolean rawPressed) {
        // Only a key press reaching a focused, enabled toggle is consumed. The pressed edge arms
        // PUSH and the released edge flips checked, so one key tap flips it once.
        if (this.focused && enabledState.isEnabled() && KeyCode.isPress(event)) {
            if (rawPressed) {
                state = DragState.PUSH;
                return true;
            } else {
                state = DragState.NORM;
                checked = !checked;
                ((SliderRenderer) this.owner).context.play();
                if (this.listener != null) {
                    this.listener.reset();
                }
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final Listener getSpec() {
        return(SliderRenderer) this.owner;
    }

    @Override
    public final boolean dispatchMotion(int pointerId, boolean rawPressed, float pressure, int mouseX, int mouseY, PointerTracker pressedKeys) {
        // A disabled toggle forces NORM and reports the motion as unhandled.
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(mouseX, mouseY)) {
                // While not armed, any pointer down inside arms PUSH, and no pointer down leaves
                // it NORM; both report handled.
                if (this.state != DragState.PUSH) {
                    if (pressedKeys.pointerCount > 0) {
                        this.state = DragState.PUSH;
                        return true;
                    }

                    this.state = DragState.NORM;
                    return true;
                }

                // The last pointer lifted while armed and inside completes the click.
                if (pressedKeys.pointerCount == 0) {
                    this.state = DragState.NORM;
                    this.checked = !this.checked;
                    ((SliderRenderer) this.owner).context.play();
                    if (this.listener != null) {
                        this.listener.reset();
                        return true;
                    }
                }
            } else if (this.state != DragState.NORM) {
                // The pointer left the bounds, so any press is cancelled without flipping;
                // dragging off before release does nothing.
                this.state = DragState.NORM;
                return true;
            }
        } else {
            state = DragState.NORM;
            return false;
        }

        // The other paths, such as a press still held inside or an idle pointer outside, also
        // report handled.
        return true;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final boolean dispatchHover(boolean rawPressed, boolean rawRightPressed, int mouseX, int mouseY, PointerTracker pressedKeys) {
        // Works like dispatchMotion but reads raw buttons. With no button held the state becomes
        // ROLL, and either the left or right button arms PUSH. Releasing both while armed flips
        // checked.
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(mouseX, mouseY)) {
                if (this.state != DragState.PUSH) {
                    if (!rawPressed && !rawRightPressed) {
                        this.state = DragState.ROLL;
                        return true;
                    }

                    this.state = DragState.PUSH;
                    return true;
                }

                if (!rawPressed && !rawRightPressed) {
                    this.state = DragState.NORM;
                    this.checked = !this.checked;
                    ((SliderRenderer) this.owner).context.play();
                    if (this.listener != null) {
                        this.listener.reset();
                        return true;
                    }
                }
            } else if (this.state != DragState.NORM) {
                this.state = DragState.NORM;
                return true;
            }
        } else {
            state = DragState.NORM;
            return false;
        }

        return true;
    }

    public SimpleToggle() {
        // Builds the renderer from Diagnostics.currentGame, which must be an AbstractStyleParser;
        // it is passed as both arguments.
        this(Strings.createSliderRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame));
    }
}
