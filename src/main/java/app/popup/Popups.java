package app.popup;

import app.editor.AbstractFontRenderer;
import app.gameui.Callback;
import app.ui.state.MessageType;
import app.ui13.GameBase;

/**
 * Short ways to put up the common popups: a question with options, a plain message, and the
 * frames of a waiting spinner for the {LOOP:...} markup tag.
 */
public final class Popups {

	/** The spinner's glyphs, one quarter turn each. */
	private static final char[] SPINNER = {'\u25d0', '\u25d3', '\u25d1', '\u25d2'};

	private Popups() {
	}

	/**
	 * The given number of spinner frames, separated by "|" as the {LOOP:...} tag reads them; the
	 * glyphs turn a quarter each frame.
	 */
	public static String spinner(int frames) {
		StringBuilder builder = new StringBuilder(frames * 2);
		for (int i = 0; i < frames; i++) {
			if (i > 0) {
				builder.append('|');
			}
			builder.append(SPINNER[i % SPINNER.length]);
		}
		return builder.toString();
	}

	/**
	 * Asks the question with the given options; the task, where it is a callback, gets the index
	 * of the chosen option.
	 */
	public static void ask(MessageType type, CharSequence title, CharSequence message, Object task, CharSequence[] options) {
		Callback listener = task instanceof Callback ? (Callback) task : null;
		AbstractFontRenderer.showDialog(type, title, message, listener, options);
	}

	/**
	 * Shows the translated message; the closer, where it is a callback, is told once the message
	 * is closed.
	 */
	public static void inform(String key, Object closer) {
		Callback listener = closer instanceof Callback ? (Callback) closer : null;
		AbstractFontRenderer.showMessagePopup(GameBase.translate(key), listener);
	}
}
