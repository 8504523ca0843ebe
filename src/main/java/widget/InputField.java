package widget;

import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import controls.TextInput;

/**
 * A one-line text field drawn in the current game's label style.
 */
public class InputField extends TextInput {

    public InputField() {
        super(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory());
    }
}
