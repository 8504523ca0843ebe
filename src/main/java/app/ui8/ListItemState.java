/*
 * Press states of a list entry button: normal, rolled over, pushed.
 */
package app.ui8;

public enum ListItemState {
	NORM, ROLL, PUSH
}
