/*
 * Shows a popup titled Options whose body is a vertical grid filled by callers; MenuAction clears
 * and repopulates optionsGrid before it draws the panel.
 */
package app.admin;

import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class OptionsPanelScreen extends ViewBase {

    /**
     * This shared provider has kind 1, which PageProvider.createLayout maps to ViewFactory2(27);
     * MenuAction passes it to Icons.DEFAULT.create to obtain this screen.
     */
    public static final PageProvider PROVIDER_KIND = new PageProvider(1);
    public final LinearLayout optionsGrid;
    public final PopupWidget panel;

    public OptionsPanelScreen(IconLinkResolver resolver) {
        super(resolver);
        this.optionsGrid = GameBase.verticalBox(8);
        AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
        PopupWidget base0 = new PopupWidget(skin.createPopupStyle(), null, null, null);
        base0.label = GameBase.translate("Options[i18n]: Options");

        // The grid is shown in a fixed 420 by 310 box, whatever number of rows it holds.
        base0.setContentView(GameBase.fixedSize(this.optionsGrid, 420, 310));

        this.panel = base0;
    }

    /**
     * The position arguments are not used; the target centres the popup.
     */
    @Override
    public final void drawTo(Widget target, int x, int y) {
        target.placeCentered(this.panel);
    }
}
