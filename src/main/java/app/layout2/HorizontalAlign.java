/*
 * Three horizontal alignment choices, left, center and right, with no extra data.
 */
package app.layout2;

public enum HorizontalAlign {
    LEFT,
    CENTER,
    RIGHT
}
