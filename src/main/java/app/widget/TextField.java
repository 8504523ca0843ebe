package app.widget;

import app.ui.state.ButtonState;

/**
 * A field that shows a text, such as the label of a form's confirm button; state says whether it
 * can be used.
 */
public final class TextField {
    public CharSequence text;
    public ButtonState state = ButtonState.ENABLED;

    /** Shows the given text instead of the current one. */
    public void setText(CharSequence text) {
        this.text = text;
    }
}
