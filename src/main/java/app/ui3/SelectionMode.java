/*
 * Lists five selection modes, with NONE first at ordinal zero.
 */
package app.ui3;

public enum SelectionMode {
	NONE, MODE, MODE_POSITIVE, MODE_NEGATIVE, MODE_NEGATIVE_PART;

	SelectionMode() {
	}
}
