package app.callback4;

import app.review.PresenterFactory;
import icons.ViewBase;

/** Base for wall message cells that can switch between a pinned and an unpinned state. */
public abstract class PostCellBase extends wall.WallPostView {
    public static final PresenterFactory typeTag = new PresenterFactory(1);

    public PostCellBase(Object x) {
        super(x);
    }

    /**
     * Implementations record the pinned state and refresh their controls to match.
     */
    public abstract void setPinned(boolean b);
}
