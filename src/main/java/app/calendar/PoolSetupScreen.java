/*
 * Shows a centered Pool Setup popup each time it draws. It looks up the PoolScreen through its
 * resolver and passes its own controller to that screen. It then shows the screen inside a
 * translator view fixed at 300 by 200.
 */
package app.calendar;

import app.admin.PageProvider;
import app.daemon.ComponentProvider;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class PoolSetupScreen extends ViewBase
{
    public static final PageProvider ID = new PageProvider(17);

    public PopupWidget dialog;
    public ComponentProvider controller;

    public PoolSetupScreen(Object iconLink)
    {
        super(iconLink);
    }

    @Override
    public final void drawTo(Widget widget, int x, int y)
    {
        // delegate must be an IconLinkResolver, and the PoolScreen found here is the one that
        // receives the controller on the next line.
        PoolScreen poolScreen = (PoolScreen) ((IconLinkResolver) delegate).getIcon(PoolScreen.ID);
        TranslatorView translatorView = new TranslatorView(poolScreen);
        poolScreen.controller = controller;
        ButtonPanelView buttonPanelView = ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createButtonPanelView();

        // A new popup is built on every draw, so dialog always holds only the most recent one.
        dialog = new PopupWidget(buttonPanelView, null, null, null);
        dialog.label = GameBase.translate("PoolSetup[i18n]: Pool Setup");

        dialog.setContentView(GameBase.fixedSize(translatorView, 300, 200));
        widget.placeCentered(dialog);
    }
}
