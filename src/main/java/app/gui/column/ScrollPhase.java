/*
 * The same three constants as ScrollMode: NORM, ROLL and DRAG.
 */
package app.gui.column;

public enum ScrollPhase {
NORM,
ROLL,
DRAG
}
