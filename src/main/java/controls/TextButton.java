package controls;

import app.ui.state.ButtonState;
import app.ui8.PushButton;
import app.ui8.StringListener;
import app.widgets.ButtonModel;

/**
 * A push button whose text and look come from its model; kind picks the model's style.
 */
public class TextButton extends PushButton implements app.panels.StateButton {
    public final int kind;
    /** The label and look of the button. */
    public final ButtonModel model;

    public TextButton(int kind) {
        super("");
        this.kind = kind;
        this.model = new ButtonModel(new app.ui8.TextLabel(""));
    }

    public final void setState(ButtonState state) {
        setEnabledState(state);
    }

    /** The listener runs when the button is clicked. */
    public final void setOnClick(StringListener action) {
        this.listener = action;
    }
}
