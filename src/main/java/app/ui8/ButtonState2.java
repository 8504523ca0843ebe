/*
 * Three pointer states a menu item moves through: normal, rolled over and pushed.
 */
package app.ui8;

public enum ButtonState2 {
    NORM,
    ROLL,
    PUSH
}
