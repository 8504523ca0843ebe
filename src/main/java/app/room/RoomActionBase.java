/*
 * Abstract view base for room actions, sharing one static presenter factory key.
 */
package app.room;

import app.review.PresenterFactory;
import icons.ViewBase;

public abstract class RoomActionBase extends ViewBase {
    public static final PresenterFactory typeKey = new PresenterFactory(12);

    public RoomActionBase(Object target) {
        super(target);
    }
}
