package results;

import app.ui8.TextLabel;

/**
 * The line that a list screen shows in place of its list while the list loads, or when loading
 * failed: a label with the state's text.
 */
public class StatusView extends TextLabel {

	public StatusView(CharSequence text) {
		super(text);
	}
}
