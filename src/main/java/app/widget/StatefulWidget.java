/*
 * Base widget that keeps one colour per button state and, after the normal rendering, draws an
 * animated dashed frame in the colour of the current state. A colour of 0 means no frame. While
 * the button is pushed, only the disabled state still draws its frame.
 */
package app.widget;

import app.editor.ExtendedNode;
import app.editor.ModeNode;
import app.game.ui.FormView;
import app.graphics.Batch;
import app.ui.state.ButtonState;
import app.ui8.PressState2;

public abstract class StatefulWidget extends BaseWidget {

    /**
     * Indexed by ButtonState ordinal, with one slot per state, all 0 at start.
     */
    public final int[] stateValues;

    public StatefulWidget(ExtendedNode switchOn, ModeNode mode) {
        super(switchOn, mode);
        stateValues = new int[ButtonState.VALUES.length];
    }

    @Override
    public final void render(Batch graphics) {
        {
            super.render(graphics);

            ButtonState state = getEnabledState();
            final int stateValue = stateValues[state.ordinal()];
            switch (state) {
            case DISABLED:
                drawIndicator(graphics, stateValue);
                break;

            default:
                // Do not show selected indication while pressing a button
                if (((FormView) target).model.pressState != PressState2.PUSH) {
                    drawIndicator(graphics, stateValue);
                }
            }
        }
    }

    public final void resetStates() {
        // Zero means no frame, so this hides the indicator in every state.
        for (int i = ButtonState.VALUES.length - 1; i >= 0; i--) {
            this.stateValues[i] = 0;
        }
    }

    public final boolean isFirstStateSet() {
        ButtonState firstState = ButtonState.ENABLED;
        return stateValues[firstState.ordinal()] != 0;
    }

    public final void drawIndicator(Batch g, int color) {

        // Animated dashed frame over a black outline
        if (color != 0) {
            final int w = this.getWidth();
            final int h = this.getHeight();
            g.setLineWidth(2);
            // The solid black rectangle under the dashed one keeps the gaps between dashes dark.
            g.drawRect(3, 2, w - 5, h - 5, 0xFF000000);
            g.pushDashLength(4);
            // The phase moves one step per 10 time units and wraps every 512; for example, at time
            // 5130 it is -(513 % 512) = -1.
            g.pushDashPhase(-(g.getTime() / 10 % 512f));
            g.drawRect(3, 2, w - 5, h - 5, color);
            g.popDashPhase();
            g.popDashLength();
            g.popLineWidth();
            g.flush();
        }
    }

    /**
     * A colour of 0 hides the frame for that state.
     */
    public final void setStateValue(int color, ButtonState state) {
        stateValues[state.ordinal()] = color;
    }
}
