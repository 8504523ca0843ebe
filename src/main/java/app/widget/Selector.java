package app.widget;

import app.ui.state.ButtonState;

/**
 * A choice among numbered options: value is the selected index, and the listener hears of a
 * change the user makes.
 */
public class Selector {
    public int value;
    public ButtonState state = ButtonState.ENABLED;
    public ChangeListener listener;

    /**
     * Selects the option at the index without telling the listener.
     */
    public void select(int index) {
        this.value = index;
    }

    public void setState(ButtonState state) {
        this.state = state;
    }
}
