/*
 * Button whose mode, fixed at construction, selects a drawing style and pointer handling. Modes 1,
 * 3 and 4 add painting: a translucent white bar over the normal rendering, or an outlined or
 * filled backdrop that shifts down one pixel while pushed and turns orange while pressed. Modes 2
 * and 5 change how motion and hover are handled. Any other mode acts as a plain button.
 */
package app.widget;

import app.advice.InputRenderer;
import app.editor.BaseNode;
import app.graphics.Batch;
import app.graphics.BlendOp;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.PressState2;

public class VariantWidget extends Button {

    public final int mode;

    public VariantWidget(String label) {
        super();
        mode = 0;
        setText(label);
    }

    public VariantWidget(InputRenderer audio, CharSequence label, Canvas canvas, BaseNode action, int mode) {
        super(audio, label, canvas, action);
        this.mode = mode;
    }

    @Override
    public void render(Batch g) {
        final int w = width;
        final int h = height;
        final boolean pushed = (pressState == PressState2.PUSH);
        // stateNr is 2 while pushed and 1 otherwise, so drawing at stateNr-1 moves the backdrop
        // down by one pixel when pushed.
        final int stateNr = (pushed ? 1 : 0)+1;

        switch (mode) {
        case 1:
            super.render(g);
            g.pushBlend(BlendOp.DEF);
            // Painted after the button, so the bar covers part of its content.
            g.fillRect(13, 0, 40, 16, 0xD0FFFFFF);
            g.popBlend();
            break;

        case 3: {
            int color = 0;
            // pressState ordinals 1 and 2 get an orange fill and frame; any other gets a blue
            // frame with no fill.
            switch (pressState.ordinal()) {
            case 1:
            case 2:
                g.fillRect(0, stateNr-1, w, h, 0x40FF8A00);
                color = 0xFFFF8A00;
                break;

            default:
                color = 0xFF00AEF0;
            }

            // Draw
            g.drawRect(0, stateNr-1, w, h, color);
            // The second rectangle, inset by one pixel, makes the border two pixels thick.
            g.drawRect(1, stateNr, w-2, h-2, color);
            super.render(g);
            break;
        }

        case 4: {
            int color = 0;
            switch (pressState.ordinal()) {
            case 1:
            case 2:
                color = 0xFFFF8A00;
                break;

            default:
                color = 0xFFFFCA13;
            }

            // Draw
            g.fillRect(0, stateNr-1, w, h, color);
            super.render(g);
            break;
        }

        default:
            super.render(g);
        }
    }

    @Override
    public boolean dispatchMotion(int pointerId, boolean primaryButton, float pressure, int x, int y, PointerTracker pointer) {
        switch (mode) {
        case 2:
            // A disabled button skips normal handling but still returns whether the point lies
            // inside its bounds.
            if (enabledState != ButtonState.DISABLED) {
                return super.dispatchMotion(pointerId, primaryButton, pressure, x, y, pointer);
            } else {
                return containsPoint(x, y);
            }

        case 5:
            // Once the primary pointer has moved, the pending press is cancelled and the event is
            // reported as not handled.
            if (pointer.primaryMoved) {
                cancelPress();
            } else {
                return super.dispatchMotion(pointerId, primaryButton, pressure, x, y, pointer);
            }
            return false;

        default:
            return super.dispatchMotion(pointerId, primaryButton, pressure, x, y, pointer);
        }
    }

    @Override
    public boolean dispatchHover(boolean enteredPointer, boolean primaryButton, int x, int y, PointerTracker pointer) {
        // Modes 2 and 5 follow the same rules as in dispatchMotion.
        switch (mode) {
        case 2:
            if (enabledState != ButtonState.DISABLED) {
                return super.dispatchHover(enteredPointer, primaryButton, x, y, pointer);
            } else {
                return containsPoint(x, y);
            }

        case 5:
            if (pointer.primaryMoved) {
                cancelPress();
            } else {
                return super.dispatchHover(enteredPointer, primaryButton, x, y, pointer);
            }
            return false;

        default:
            return super.dispatchHover(enteredPointer, primaryButton, x, y, pointer);
        }
    }
}
