package app.fit;

import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;

/**
 * The edges (or the centre) that a part is fitted to inside its owner, horizontally and
 * vertically.
 */
public class FitSpec {

    /** Set again where an opener stretches the part across its owner (a menu filling its overlay). */
    public HorizontalFit horizontal;

    public final VerticalFit vertical;

    protected FitSpec(HorizontalFit horizontal, VerticalFit vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
