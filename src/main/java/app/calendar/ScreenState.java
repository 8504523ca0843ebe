package app.calendar;

import app.admin.PageProvider;
import app.daemon.ComponentProvider;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Owner of the template list of the templates screen: it keeps the services that the list's
 * entries are loaded and opened with.
 */
public final class ScreenState extends ViewBase
{
    public static final PageProvider stateKey = new PageProvider(21);

    /**
     * The services of the screen that shows the list; set when the screen opens.
     */
    public ComponentProvider panel;

    public final LinearLayout layout = GameBase.verticalBox(2);

    public ScreenState(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
    }

    @Override
    public final Element getTarget()
    {
        return layout;
    }

    /**
     * Shown on its own, the list sits centred in a popup; x and y are ignored.
     */
    @Override
    public final void drawTo(Widget widget, int x, int y)
    {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(layout);
        widget.placeCentered(popup);
    }
}
