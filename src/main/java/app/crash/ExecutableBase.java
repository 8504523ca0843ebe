package app.crash;

import app.shortcuts.KeyCode;
import app.ui3.MultiListener;
import app.ui8.EventHandler;

/**
 * Work that runs when execute is called; as the listener of an input field it runs each time the
 * field's text changes, and may also look at the keys that the field passes on; as the listener of
 * a list it runs each time an item is pressed.
 */
public abstract class ExecutableBase implements EventHandler, app.ui8.ActionListener {

	public abstract void execute();

	/**
	 * A key that the field consumed, or an edit key; by default it needs no action of its own.
	 */
	public void dispatch(MultiListener state, KeyCode input, boolean handled) {
	}

	/** The field's text has changed. */
	@Override
	public void dismiss() {
		execute();
	}

	/** An item of the list was pressed. */
	@Override
	public void onPress() {
		execute();
	}

	/** An item was double-clicked; the press before it has run already. */
	@Override
	public void onRelease() {
	}

	@Override
	public void handleEvent(MultiListener multiListener, KeyCode keyCode, boolean isDown) {
		dispatch(multiListener, keyCode, isDown);
	}
}
