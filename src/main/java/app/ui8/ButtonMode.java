/*
 * Declares three constants, NORM, ROLL and PUSH, with no further behavior.
 */
package app.ui8;

public enum ButtonMode {
    NORM, ROLL, PUSH;
    static { values(); }
    ButtonMode() {}
}
