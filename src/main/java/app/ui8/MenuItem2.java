/*
 * One entry in a menu bar's group, drawn by a LabelRenderer built from the bar's layout. It moves
 * between NORM, ROLL and PUSH on pointer events. A press released inside selects it in the bar,
 * plays its renderer's fill animation and fires the bar's popup timer when one is set. An item
 * that is already selected declines pointer events inside its bounds. A disabled item resets to
 * NORM and declines every event.
 */
package app.ui8;

import app.advice.KnobGroupLayout;
import app.advice.LabelRenderer;
import app.callback5.PairPredicate;
import app.events2.Listener;
import widget.EventSink;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import java.util.Objects;
import ui.widget.Widget;

public final class MenuItem2 extends Widget {
    /**
     * Canvases that the owning bar runs or pauses as it expands or collapses.
     */
    public final Canvas onPress;
    public final ListGroup list;
    public final Canvas onRelease;
    public ButtonState2 state = ButtonState2.NORM;
    /**
     * Selection mark, written by the bar's setSelectedIndex.
     */
    public boolean pressed = false;
    public int index;

    public final CharSequence text;

    public MenuItem2(ListGroup listGroup, CharSequence charSequence, Canvas onPress, Canvas onRelease) {
        // The renderer uses the owning bar's layout, and attachTo rebuilds it the same way without
        // reading the passed context.
        super(new LabelRenderer((KnobGroupLayout) listGroup.menuBar.owner));
        this.list = listGroup;
        this.text = charSequence;
        this.onPress = onPress;
        this.onRelease = onRelease;
    }

    @Override
    public final void attachTo(EventSink styleContext) {
        KnobGroupLayout layout = (KnobGroupLayout) this.list.menuBar.owner;
        Objects.requireNonNull(layout);
        setContent(new LabelRenderer(layout));
    }

    @Override
    public final void detach() {
        this.state = ButtonState2.NORM;
    }

    @Override
    public final boolean dispatchMotion(int i, boolean z, float f, int x, int y, PointerTracker tracker) {
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(x, y)) {
                if (this.state != ButtonState2.PUSH) {
                    if (this.pressed) {
                        // An already selected item lets the event pass on and keeps its state.
                        return false;
                    }
                    if (tracker.pointerCount > 0) {
                        this.state = ButtonState2.PUSH;
                    } else {
                        this.state = ButtonState2.NORM;
                    }
                } else if (tracker.pointerCount == 0) {
                    this.state = ButtonState2.NORM;
                    if (!this.pressed) {
                        ListGroup listGroup = this.list;
                        // The position is looked up in the group at the moment of release, so it
                        // follows any reordering.
                        listGroup.menuBar.setSelectedIndex(listGroup.indexOfChild(this));
                        ((LabelRenderer) this.owner).cells.fillMode.play();
                        Timer timer = listGroup.menuBar.popup;
                        if (timer != null) {
                            timer.fire();
                        }
                    }
                }
            } else if (this.state == ButtonState2.PUSH) {
                this.state = ButtonState2.NORM;
                return false;
            }
            return true;
        }
        this.state = ButtonState2.NORM;
        return false;
    }

    @Override
    public final boolean dispatchHover(boolean primaryDown, boolean secondaryDown, int x, int y, PointerTracker tracker) {
        if (this.enabledState != ButtonState.DISABLED) {
            if (containsPoint(x, y)) {
                if (this.state != ButtonState2.PUSH) {
                    if (this.pressed) {
                        return false;
                    }
                    if (primaryDown || secondaryDown) {
                        this.state = ButtonState2.PUSH;
                    } else {
                        this.state = ButtonState2.ROLL;
                    }
                } else if (!primaryDown && !secondaryDown) {
                    this.state = ButtonState2.NORM;
                    if (!this.pressed) {
                        ListGroup listGroup = this.list;
                        listGroup.menuBar.setSelectedIndex(listGroup.indexOfChild(this));
                        ((LabelRenderer) this.owner).cells.fillMode.play();
                        Timer timer = listGroup.menuBar.popup;
                        if (timer != null) {
                            timer.fire();
                        }
                    }
                }
            } else if (this.state == ButtonState2.PUSH) {
                this.state = ButtonState2.NORM;
                return false;
            }
            return true;
        }
        this.state = ButtonState2.NORM;
        return false;
    }

    @Override
    public final PairPredicate getContent() {
        return (LabelRenderer) this.owner;
    }

    @Override
    public final Listener getSpec() {
        return (LabelRenderer) this.owner;
    }
}
