package clipboard;

import app.config.ConfigReport;

/**
 * Copies text to the system clipboard of the running app.
 */
public final class ClipboardHelper {

	private ClipboardHelper() {
	}

	/**
	 * Puts the text on the clipboard, in place of what it held.
	 */
	public static void copy(String text) {
		ConfigReport.getApp().getClipboard().setContents(text);
	}
}
