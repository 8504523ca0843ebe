package app.buttons;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.ui.state.ButtonState;
import app.ui8.Button;
import widget.Element;

/**
 * A row of buttons behind a label; the label takes the space the buttons leave. A button is
 * addressed by its index in the row, and the label or a button can be hidden while the bar shows.
 */
public class ButtonBar extends LinearLayout {

    /**
     * The text or view shown before the buttons, or null.
     */
    public final Element label;

    public final Button[] buttons;

    public ButtonBar(Element label, Button... buttons) {
        super(Orientation.HORIZONTAL);
        this.label = label;
        this.buttons = buttons;
        if (label != null) {
            addChild(label, true);
        }
        for (Button button : buttons) {
            addChild(button, false);
        }
    }

    /**
     * Enables, highlights or disables the button at the index.
     */
    public final void setButtonState(int index, ButtonState state) {
        buttons[index].setEnabledState(state);
    }
}
