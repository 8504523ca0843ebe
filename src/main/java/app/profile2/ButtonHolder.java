package app.profile2;

import app.buttons.ButtonBar;

/** Holds the button bar whose first button a dispatcher of kind 25 highlights again. */
public final class ButtonHolder {
	public final ButtonBar button;

	public ButtonHolder(ButtonBar button) {
		this.button = button;
	}
}
