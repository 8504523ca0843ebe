package gui;

import app.menu2.PopupWidget;
import app.ui.state.Visibility;

/**
 * A popup that stays up while an action runs, titled with what is being done; it is dismissed
 * when the action ends, fails or is aborted.
 */
public class BusyPopup extends PopupWidget {

	public BusyPopup(String title) {
		super(title);
	}

	/** Takes the popup off the screen: it no longer shows, takes space or takes input. */
	public void dismiss() {
		this.setActive(false);
		this.setVisibility(Visibility.INVISIBLE_GONE);
	}
}
