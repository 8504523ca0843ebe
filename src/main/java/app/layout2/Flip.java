/*
 * Pairs each flip with per-axis scale factors: -1 mirrors that axis and 1 keeps it.
 */
package app.layout2;

public enum Flip {
    NONE(1, 1),
    FLIP_X(-1, 1),
    FLIP_Y(1, -1),
    BOTH(-1, -1);

    public final int scaleX;
    public final int scaleY;

    Flip(final int scaleX, final int scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
