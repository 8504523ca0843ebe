/*
 * Three toggle states: normal, rolled over and pushed.
 */
package app.ui8;

public enum ToggleState {
    NORM,
    ROLL,
    PUSH
}
