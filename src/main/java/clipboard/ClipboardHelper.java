package clipboard;

import app.config.ConfigReport;
import app.model.TaggedValue;

/**
 * Copies text to the system clipboard of the running app.
 */
public final class ClipboardHelper {

	private ClipboardHelper() {
	}

	/**
	 * Puts the text on the clipboard, in place of what it held; wrapped as the clipboard hands
	 * text back (tag 13).
	 */
	public static void copy(String text) {
		ConfigReport.getApp().getClipboard().setContents(new TaggedValue(text, 13));
	}
}
