/*
 * Two layout axes, horizontal and vertical, with no extra data.
 */
package app.layout2;

public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
