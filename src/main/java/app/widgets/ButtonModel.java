package app.widgets;

import app.ui8.TextLabel;

/**
 * The model of a text button: the label that shows the button's text.
 */
public class ButtonModel {
    public final TextLabel label;

    public ButtonModel(TextLabel label) {
        this.label = label;
    }
}
