/*
 * Three constants, NORM, ROLL and PUSH; VALUES holds one values() array, indexed by ordinal.
 */
package app.ui3;

public enum TransferMode {

	NORM,
	ROLL,
	PUSH;

	public static final TransferMode[] VALUES = TransferMode.values();

}
