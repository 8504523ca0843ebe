/*
 * Three-value pointer state, NORM, ROLL and PUSH, with values() cached in VALUES.
 */
package app.ui8;

public enum ClickState {
	NORM, ROLL, PUSH;

	public static final ClickState[] VALUES = values();
}
