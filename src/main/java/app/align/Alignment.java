package app.align;

import alignment.HAlign;
import alignment.VAlign;

/**
 * Immutable alignment of a part inside its panel: the sides it keeps to and its distance from
 * them, for example right and top with 0,0 for a close icon in the corner.
 */
public final class Alignment {

    public final HAlign horizontal;

    public final VAlign vertical;

    public final int x;

    public final int y;

    private Alignment(HAlign horizontal, VAlign vertical, int x, int y) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.x = x;
        this.y = y;
    }

    /**
     * Build an instance from the given sides and distances.
     */
    public static Alignment of(HAlign horizontal, VAlign vertical, int x, int y) {
        return new Alignment(horizontal, vertical, x, y);
    }
}
