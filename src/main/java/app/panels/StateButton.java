package app.panels;

import app.ui.state.ButtonState;

/**
 * A button that its screen enables, disables or highlights as the screen's state changes.
 */
public interface StateButton {
	void setState(ButtonState state);
}
