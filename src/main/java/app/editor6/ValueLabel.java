/*
 * Shows one numeric property of the first item in the toolbar's document, or a dash placeholder
 * when there are no items or the mode's check fails. It enables itself only when a number is
 * shown. Mode chooses both the property and which all-same check on the document must pass.
 * shownValue caches the displayed number, so the text is rebuilt only when the number changes.
 */
package app.editor6;

import app.advice.LabelWidget;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.ImageButton;

public final class ValueLabel extends ImageButton {
    public final int mode;  // 0=source y, 1=source width, 2=source height, 3=alpha percent, other=source x
    /**
     * Integer.MIN_VALUE means no number is on screen. Resetting to it whenever the placeholder is
     * shown forces the next real value to be written, even if it equals the number shown before.
     */
    public int shownValue = Integer.MIN_VALUE;
    public final TransformToolbar owner;

    public ValueLabel(TransformToolbar owner, LabelWidget text, int mode) {
        super(text, 4);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void update(Clock time) {
        switch(this.mode) {
        case 0:
            // Each case pairs a property with its own check: source y with allSameDuration, width
            // with allSameLayer, height with allSameSource, alpha with allSameGroup, and source x
            // with allSamePosX.
            if (this.owner.document.getItemCount() < 1 || !this.owner.document.allSameDuration()) {
                this.setState(ButtonState.DISABLED);
                this.setText("−−−");
                this.shownValue = Integer.MIN_VALUE;
            } else {
                this.setState(ButtonState.ENABLED);
                short srcY = this.owner.document.getFirstItem().srcY;
                // Comparing before calling setText avoids rebuilding identical text on every
                // update.
                if (srcY != this.shownValue) {
                    this.shownValue = srcY;
                    this.setText(this.shownValue + "");
                }
            }
            break;
        case 1:
            if (this.owner.document.getItemCount() < 1 || !this.owner.document.allSameLayer()) {
                this.setState(ButtonState.DISABLED);
                this.setText("−−−");
                this.shownValue = Integer.MIN_VALUE;
            } else {
                this.setState(ButtonState.ENABLED);
                short srcWidth = this.owner.document.getFirstItem().srcWidth;
                if (srcWidth != this.shownValue) {
                    this.shownValue = srcWidth;
                    this.setText(this.shownValue + "");
                }
            }
            break;
        case 2:
            if (this.owner.document.getItemCount() < 1 || !this.owner.document.allSameSource()) {
                this.setState(ButtonState.DISABLED);
                this.setText("−−−");
                this.shownValue = Integer.MIN_VALUE;
            } else {
                this.setState(ButtonState.ENABLED);
                short srcHeight = this.owner.document.getFirstItem().srcHeight;
                if (srcHeight != this.shownValue) {
                    this.shownValue = srcHeight;
                    this.setText(this.shownValue + "");
                }
            }
            break;
        case 3:
            if (this.owner.document.getItemCount() < 1 || !this.owner.document.allSameGroup()) {
                this.setState(ButtonState.DISABLED);
                this.setText("−−−");
                this.shownValue = Integer.MIN_VALUE;
            } else {
                this.setState(ButtonState.ENABLED);
                // Maps alpha 0..255 to a percent using integer division: 255 gives 25600/255 =
                // 100, 127 gives 12800/255 = 50, and 0 gives 100/255 = 0.
                int alphaPercent = ((this.owner.document.getFirstItem().alpha & 0xff) + 1) * 100 / 255;
                if (alphaPercent != this.shownValue) {
                    this.shownValue = alphaPercent;
                    this.setText(this.shownValue + "");
                }
            }
            break;
        default:
            if (this.owner.document.getItemCount() < 1 || !this.owner.document.allSamePosX()) {
                this.setState(ButtonState.DISABLED);
                this.setText("−−−");
                this.shownValue = Integer.MIN_VALUE;
            } else {
                this.setState(ButtonState.ENABLED);
                short srcX = this.owner.document.getFirstItem().srcX;
                if (srcX != this.shownValue) {
                    this.shownValue = srcX;
                    this.setText(this.shownValue + "");
                }
            }
        }

        // The base update runs after this update has set the state and text.
        super.update(time);
    }

    /**
     * This constructor fixes mode 3, the alpha percent, and passes 3 instead of 4 to the base
     * class.
     */
    public ValueLabel(TransformToolbar owner, LabelWidget text) {
        super(text, 3);
        this.mode = 3;
        this.owner = owner;
    }
}
