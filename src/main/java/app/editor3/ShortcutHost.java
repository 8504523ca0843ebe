package app.editor3;

import app.shortcuts.KeyCode;

/**
 * Owner of a toolbar button that opens with its own key; the button answers that key as well as
 * its listener's.
 */
public class ShortcutHost {

	public final KeyCode shortcut;

	public ShortcutHost(KeyCode shortcut) {
		this.shortcut = shortcut;
	}
}
