/*
 * Abstract view base for wall cells, sharing one presenter factory tag created with the value 2.
 */
package app.callback4;

import app.review.PresenterFactory;
import icons.ViewBase;

/** Abstract cell in the wall. */
public abstract class WallCellBase extends ViewBase {
    public static final PresenterFactory wallCellType = new PresenterFactory(2);

    public WallCellBase(Object x) {
        super(x);
    }
}
