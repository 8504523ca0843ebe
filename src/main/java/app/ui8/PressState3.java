/*
 * Three press states: normal, rolled over and pushed.
 */
package app.ui8;

public enum PressState3 {
    NORM,
    ROLL,
    PUSH
}
