/*
 * Three vertical alignment choices, top, middle and bottom, with no extra data.
 */
package app.layout2;

public enum VerticalAlign {
    TOP,
    MIDDLE,
    BOTTOM
}
