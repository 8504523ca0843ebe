/*
 * Press states of a dropdown entry: normal, rolled over, pushed.
 */
package app.ui8;

public enum DropdownState {
	NORM, ROLL, PUSH
}
