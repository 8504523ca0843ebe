package app.crash;

import app.shortcuts.KeyCode;
import app.ui3.MultiListener;
import app.ui8.EventHandler;

/**
 * An action on a control. The same event goes by two names, onAction and onClick; a subclass
 * overrides the one it uses, and a call to the other is handed on to it. As the listener of an
 * input field, a change of the text and a key that the field passes on both fire it.
 */
public abstract class ClickAction implements EventHandler {

	/** Set while a call is handed on, so a subclass that overrides neither name ends the ring. */
	private boolean handing;

	public void onAction() {
		handOn(false);
	}

	public void onClick() {
		handOn(true);
	}

	private void handOn(boolean toAction) {
		if (handing) {
			return;
		}
		handing = true;
		try {
			if (toAction) {
				onAction();
			} else {
				onClick();
			}
		} finally {
			handing = false;
		}
	}

	@Override
	public void dismiss() {
		onAction();
	}

	@Override
	public void handleEvent(MultiListener multiListener, KeyCode keyCode, boolean isDown) {
		onClick();
	}
}
