package app.layout;

import app.model4.ContentView;
import app.pixel.Canvas;

/**
 * A box that shows a block of aligned text, at the text's own size.
 */
public class TextBox extends ContentView {

	public TextBox(Canvas text) {
		super(text);
	}
}
