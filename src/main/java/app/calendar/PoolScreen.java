/*
 * Screen under page id 16 that shows whichever LinearLayout is assigned to layout; layout and
 * controller both start null, and PoolSetupScreen fills in controller.
 */
package app.calendar;

import app.admin.PageProvider;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import icons.ViewBase;
import widget.Element;

public final class PoolScreen extends ViewBase
{
    public static final PageProvider ID = new PageProvider(16);

    public ComponentProvider controller;
    public LinearLayout layout;

    @Override
    public final Element getTarget()
    {
        return layout;
    }

    public PoolScreen(Object iconLink)
    {
        super(iconLink);
    }
}
