/*
 * Renders a button through its style and, while that button is highlighted, draws an extra
 * timeline at the button's left and top position. setState must run before render, because render
 * reads the button that setState stores. Both kind branches do the same work.
 */
package app.hud3;

import app.advice.ButtonStyle;

import app.advice.InputRenderer;

import app.frames.Timeline;

import app.graphics.Batch;

import app.ui8.Button;

import app.ui8.PressState2;

import app.ui.state.ButtonState;

public final class HighlightRow extends InputRenderer {
    /**
     * Stays null until setState runs; render reads it without a check.
     */
    public Button target;
    public final int kind;
    public final Timeline renderer;

    public HighlightRow(ButtonStyle buttonStyle, Timeline timeline, int i11) {
        super(buttonStyle);
        this.kind = i11;
        this.renderer = timeline;
    }

    /**
     * Always runs the base rendering first, so the overlay is drawn on top of the button.
     */
    @Override
    public final void render(Batch batch) {
        switch (this.kind) {
            case 0:
                super.render(batch);
                Button button = this.target;
                // Only the ENABLED_HIGHLIGHTED state gets the overlay; every other state shows
                // just the base rendering.
                if (button.enabledState == ButtonState.ENABLED_HIGHLIGHTED) {
                    int i11 = 0;
                    // A pushed button draws the highlight 1 lower, following the pushed look.
                    if (button.pressState == PressState2.PUSH) {
                        i11 = 1;
                    }
                    int i12 = button.left;
                    int i13 = button.top;
                    long b = batch.getTime();
                    // Passes the batch's current time with the button's corner and the push
                    // offset, so the drawn frame follows the batch clock.
                    this.renderer.draw(batch, 0, i11, i12, i13, b);
                    return;
                }
                return;
            default:
                super.render(batch);
                Button button2 = this.target;
                if (button2.enabledState == ButtonState.ENABLED_HIGHLIGHTED) {
                    int i14 = 0;
                    // Uses the same push offset as the kind 0 branch, so both kinds place the
                    // overlay identically.
                    if (button2.pressState == PressState2.PUSH) {
                        i14 = 1;
                    }
                    int i15 = button2.left;
                    int i16 = button2.top;
                    long b2 = batch.getTime();
                    this.renderer.draw(batch, 0, i14, i15, i16, b2);
                    return;
                }
                return;
        }
    }

    /**
     * Stores the same button in both the inherited state and target, so the base style and the
     * overlay always refer to one button.
     */
    @Override
    public final void setState(Button button) {
        switch (this.kind) {
            case 0:
                this.state = button;
                this.target = button;
                return;
            default:
                this.state = button;
                this.target = button;
                return;
        }
    }
}
