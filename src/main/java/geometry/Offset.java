package geometry;

import app.fit.FitSpec;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;

/**
 * Immutable position of a part inside its owner: the edges it is measured from and the distance
 * from them. x and y count inwards from the named edges, and from the centre for CENTER and
 * MIDDLE.
 */
public class Offset extends FitSpec {

    public final int x;

    public final int y;

    protected Offset(HorizontalFit horizontal, VerticalFit vertical, int x, int y) {
        super(horizontal, vertical);
        this.x = x;
        this.y = y;
    }
}
