/*
 * Builds a popup titled Official Events, page id 27, whose content is a GameFormController list
 * built over the UpcomingEventsPage that the parent resolves. The constructor wires two links. The
 * upcoming page's eventsListener becomes an EventHandler on the list with code 17. The list's
 * payload becomes an EventHandler on this page with code 19. Building this page therefore replaces
 * any eventsListener the upcoming page had. drawTo centers the popup and ignores the size.
 */
package app.calendar;

import app.admin.PageProvider;
import app.checkout.GameFormController;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import widget.Widget;

public final class OfficialEventsPage extends ViewBase {
    public static final PageProvider TYPE_ID;
    public ComponentProvider pageLoader;
    public final GameFormController eventsList;
    public final PopupWidget content;

    public OfficialEventsPage(final IconLinkResolver parent) {
        super(parent);
        final UpcomingEventsPage upcoming = (UpcomingEventsPage)parent.getIcon(UpcomingEventsPage.TYPE_ID);
        final GameFormController list = new GameFormController(upcoming, 14);
        upcoming.eventsListener = new EventHandler(list, 17);
        this.eventsList = list;
        this.eventsList.payload = new EventHandler(this, 19);
        (this.content = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).popupStyle(), null, null, null)).label = GameBase.translate("OfficialEvents[i18n]: Official Events");
        this.content.setContentView(GameBase.page(10, 600, 0, this.eventsList));
    }

    @Override
    public final void drawTo(final Widget target, final int width, final int height) {
        target.placeCentered(this.content);
    }

    static {
        TYPE_ID = new PageProvider(27);
    }
}
