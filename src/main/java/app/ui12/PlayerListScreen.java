/*
 * List screen built on a vertical box whose drawing only centers its popup panel, which must be
 * assigned before drawing.
 */
package app.ui12;

import app.awards.ScreenController;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Widget;

public final class PlayerListScreen extends GamesListScreen {

    public PlayerListScreen(Object resolver) {
        super(resolver, GameBase.verticalBox(4));
    }

    @Override
    public final void drawTo(final Widget widget2d, final int deltaX, final int deltaY) {
        // The delta arguments are ignored.
        widget2d.placeCentered(this.panel);
    }
    public static final ViewType FACTORY = new ViewType(14);
    public PopupWidget panel;
    public ScreenController listener;
    public ActionCallback detail;

}
