package app.profile2;

import app.menu2.PopupPanel;

/** A popup menu that a dispatcher closes when its dialog is closed. */
public final class Menu {
	public final PopupPanel popup;

	public Menu(PopupPanel popup) {
		this.popup = popup;
	}

	public void close() {
		this.popup.close();
	}
}
