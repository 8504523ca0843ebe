/*
 * Button's three states; VALUES sizes and indexes its icon array.
 */
package app.ui8;

public enum PressState2 {
	NORM, ROLL, PUSH;
	public static final PressState2[] VALUES = values();
}
