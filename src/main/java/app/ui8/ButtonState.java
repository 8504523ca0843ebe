/*
 * Declares three constants, NORM, ROLL and PUSH, with no further behavior.
 */
package app.ui8;

public enum ButtonState {
    NORM, ROLL, PUSH;
    static { values(); }
    ButtonState() {}
}
