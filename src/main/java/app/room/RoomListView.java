/*
 * A view that draws by centering its roomList popup on the given target, whatever id and count are
 * passed. roomList is not assigned in this class, so it must be set before drawTo runs.
 */
package app.room;

import app.callback4.CallbackHandler;
import app.checkout.GameFormController;
import app.daemon.ComponentProvider;
import app.menu2.PopupWidget;
import app.review.PresenterFactory;
import icons.ViewBase;
import widget.Widget;

public final class RoomListView extends ViewBase {
    public CallbackHandler listener;
    public static final PresenterFactory typeKey = new PresenterFactory(15);

    public GameFormController iconView;
    public ComponentProvider room;
    public PopupWidget roomList;

    public RoomListView(Object target) {
        super(target);
    }

    @Override
    public final void drawTo(Widget target, int id, int count) {
        target.placeCentered(roomList);
    }
}
