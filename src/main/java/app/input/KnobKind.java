/*
 * The five knob kinds; KeyStroke allows character and key only with INPUT.
 */
package app.input;

public enum KnobKind {
    INPUT,
    SHIFT,
    ALTER,
    ELECT,
    CLOSE;

    static {
        values();
    }
}
