/*
 * Handler contract: dismiss, plus key events with a key code and a flag.
 */
package app.ui8;

import app.shortcuts.KeyCode;
import app.ui3.MultiListener;

public interface EventHandler {
	void dismiss();

	void handleEvent(MultiListener multiListener, KeyCode keyCode, boolean isDown);
}
