/*
 * Callback receiving one chosen IntCode, as ItemActionListener implements it.
 */
package app.editor2;

import app.ids.IntCode;

public interface ItemChosenListener {
	void accept(IntCode dataItem);
}
