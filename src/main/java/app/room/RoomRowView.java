/*
 * Draws by centering its roomList menu on the target, whatever id and count are passed. No field
 * is assigned in this class, so roomList must be set before drawTo runs.
 */
package app.room;

import app.callback4.CallbackHandler;
import app.checkout.GameFormController;
import app.lair.LairLinkHandler;
import app.menu2.ListMenu;
import app.review.PresenterFactory;
import icons.ViewBase;
import widget.Widget;

public final class RoomRowView extends ViewBase {
    public CallbackHandler listener;
    public ListMenu roomList;
    public static final PresenterFactory typeKey = new PresenterFactory(11);

    public GameFormController iconView;
    public LairLinkHandler roomService;

    public RoomRowView(Object target) {
        super(target);
    }

    @Override
    public final void drawTo(Widget target, int id, int count) {
        target.placeCentered(roomList);
    }
}
