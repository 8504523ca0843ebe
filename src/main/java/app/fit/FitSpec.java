package app.fit;

import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;

/**
 * The edges (or the centre) that a part is fitted to inside its owner, horizontally and
 * vertically.
 */
public class FitSpec {

    public final HorizontalFit horizontal;

    public final VerticalFit vertical;

    protected FitSpec(HorizontalFit horizontal, VerticalFit vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
