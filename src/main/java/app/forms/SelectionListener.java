package app.forms;

import app.work.Selection;

/**
 * Told when a selection is made.
 */
public interface SelectionListener {

	void onSelect(Selection selection);
}
