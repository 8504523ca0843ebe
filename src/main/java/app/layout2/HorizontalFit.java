/*
 * Horizontal placement choices: left, center and right, plus FILL_X.
 */
package app.layout2;

public enum HorizontalFit {
    LEFT,
    CENTER,
    RIGHT,
    FILL_X
}
