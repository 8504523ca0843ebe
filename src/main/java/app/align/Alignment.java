package app.align;

import alignment.HAlign;
import alignment.VAlign;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import geometry.Offset;

/**
 * Immutable alignment of a part inside its panel: the sides it keeps to and its distance from
 * them, for example right and top with 0,0 for a close icon in the corner. It is the
 * {@link Offset} that layouts read, given with the sides of {@link HAlign} and {@link VAlign}.
 */
public final class Alignment extends Offset {

    private Alignment(HAlign horizontal, VAlign vertical, int x, int y) {
        // The sides carry the same names as the fits (LEFT, CENTER, RIGHT; TOP, MIDDLE, BOTTOM).
        super(HorizontalFit.valueOf(horizontal.name()), VerticalFit.valueOf(vertical.name()), x, y);
    }

    /**
     * Build an instance from the given sides and distances.
     */
    public static Alignment of(HAlign horizontal, VAlign vertical, int x, int y) {
        return new Alignment(horizontal, vertical, x, y);
    }
}
