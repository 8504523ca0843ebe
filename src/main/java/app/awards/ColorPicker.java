package app.awards;

import app.ui3.BoardScreen;
import app.ui3.ValueCallback;
import icons.ForwardingView;

/**
 * A colour field of an editor: it forwards to the colour board that it shows, and its callback is
 * told the colour whenever it is changed.
 */
public class ColorPicker extends ForwardingView {
	public ValueCallback callback;

	public ColorPicker(BoardScreen board) {
		super(board);
	}
}
