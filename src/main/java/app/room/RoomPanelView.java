/*
 * A view whose target is its content column; the column is not created here, so it must be
 * assigned first.
 */
package app.room;

import app.model4.LinearLayout;
import app.review.PresenterFactory;
import icons.ViewBase;
import widget.Element;

public final class RoomPanelView extends ViewBase {
    public static final PresenterFactory typeKey = new PresenterFactory(16);

    public LinearLayout content;

    public RoomPanelView(Object target) {
        super(target);
    }

    @Override
    public final Element getTarget() {
        return content;
    }
}
