/*
 * Three-value pointer state, NORM, ROLL and PUSH, with values() cached in VALUES.
 */
package app.ui8;

public enum DragState {
	NORM, ROLL, PUSH;

	public static final DragState[] VALUES = values();
}
