package app.ui8;

import app.input.PointerTracker;
import app.menu2.ClickListener;
import app.pixel.Canvas;

/**
 * Label that can be clicked: a press and release over it goes to onClick. The base style is the
 * canvas that the label stands on, such as a cell of a grid.
 */
public class LabelView extends TextLabel {
    /** Told of each click; null ignores clicks. */
    public ClickListener onClick;
    /** The canvas the label stands on; null for none. */
    public Canvas baseStyle;
    /** NORM, ROLL while the pointer is over the label, PUSH while it is pressed on it. */
    public ButtonState state = ButtonState.NORM;

    public LabelView() {
        super();
    }

    public final void setBaseStyle(Canvas base) {
        if (base != this.baseStyle) {
            this.baseStyle = base;
            requestLayout();
        }
    }

    /**
     * A release over the label after a press on it is the click; leaving the label while pressed
     * cancels it.
     */
    @Override
    public boolean dispatchMotion(int pointer, boolean pressed, float amount, int x, int y, PointerTracker tracker) {
        if (!containsPoint(x, y)) {
            this.state = ButtonState.NORM;
            return false;
        }
        if (tracker.pointerCount > 0) {
            this.state = ButtonState.PUSH;
        } else {
            boolean click = this.state == ButtonState.PUSH;
            this.state = ButtonState.ROLL;
            if (click && this.onClick != null) {
                this.onClick.onClick();
            }
        }
        return true;
    }
}
