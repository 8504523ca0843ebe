package app.task;

import app.menu2.PopupWidget;

/**
 * An overlay of the admin panel: the window it shows in, and the state whose slot holds the value
 * of the dialog shown over it (null when none is).
 */
public final class OverlayDialog {

	/** The state of the overlay: the slot of the dialog shown over it. */
	public static final class State {
		public Object slot;
	}

	public final State state = new State();
	public final PopupWidget window = new PopupWidget();
}
