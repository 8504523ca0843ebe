/*
 * Lets a TextLabel act as an invocable action or a runnable that copies its text to the clipboard,
 * skipping a null text. getText returns that text, or an empty string when it is null.
 */
package app.ui3;

import app.editor.AbstractFontRenderer;
import app.handlers.Invocable;
import app.ui8.TextLabel;

public final class TextSource implements Invocable, NodeGroup, Runnable {

	public final TextLabel text;

	public TextSource(TextLabel text) {

		this.text = text;
	}
	
	@Override
	public void invoke() {
		
		if (text.text != null)
			
			AbstractFontRenderer.copyToClipboard(text.text.toString());
	}
	
	/**
	 * As a menu entry's action it copies the text too.
	 */
	@Override
	public void run() {
		invoke();
	}

	@Override
	public Object getText() {
		
		return ((text.text != null) ? text.text.toString() : "");
	}
}
