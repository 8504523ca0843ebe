package gui;

import app.menu2.PopupWidget;

/**
 * A popup that stays up while an action runs, titled with what is being done; it is dismissed
 * when the action ends, fails or is aborted.
 */
public class BusyPopup extends PopupWidget {

	public BusyPopup(String title) {
		super(title);
	}

	/** Takes the popup off the screen: its container drops it on the next update. */
	public void dismiss() {
		this.close();
	}
}
