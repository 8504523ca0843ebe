package app.room;

import app.asset.Holder;
import app.lair.LairLinkHandler;
import app.checkout.GameFormController;
import app.menu2.ListMenu;
import app.review.PresenterFactory;
import app.service.AdminService;
import widget.Widget;
import icons.ViewBase;
import app.menu2.SwipeBase;

/**
 * Room admin view; its menu, form panel, service and popup are set from outside after
 * construction, and drawTo only places the menu.
 */
public final class AdminPanel extends ViewBase {
    public static final PresenterFactory TYPE = new PresenterFactory(17);
    public ListMenu menu;
    public GameFormController panel;
    public AdminService service;
    public SwipeBase popup;
    /** The room cache: a selected room is taken from it, or opened through it on a miss. */
    public LairLinkHandler state;
    /** Holds the screen launcher of the room shown; its callback handles the room's selection. */
    public final Holder model = new Holder();

    public AdminPanel(Object params) {
        super(params);
    }

    @Override
    public void drawTo(Widget screen, int x, int y) {
        screen.placeCentered(this.menu);
    }
}
