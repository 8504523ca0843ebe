/*
 * Vertical placement choices: top, middle and bottom, plus FILL_Y.
 */
package app.layout2;

public enum VerticalFit {
    TOP,
    MIDDLE,
    BOTTOM,
    FILL_Y
}
