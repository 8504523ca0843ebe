package app.profile2;

import app.buttons.ButtonBar;

/** The action bar of a member view; its first button is highlighted again once the binding is done. */
public final class ActionBar {
	public final ButtonBar button;

	public ActionBar(ButtonBar button) {
		this.button = button;
	}
}
