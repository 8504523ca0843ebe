/*
 * Builds a popup titled with the translated victory guide heading, holding a scrollable view of a
 * building box, and draws it centred on the target widget.
 */
package app.awards;

import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.admin.CallbackHub;
import app.ui.MainPanel;
import app.layout.ButtonPanelView;
import app.crash.Diagnostics;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class VictoryGuideScreen extends ViewBase {
    public static final ComponentFactory FACTORY = new ComponentFactory(15);
    public final PopupWidget popup;

    public VictoryGuideScreen(IconLinkResolver resolver) {
        super(resolver);
        // Throws NullPointerException at once when no resolver is given.
        resolver.getClass();
        ButtonPanelView style = ((AbstractStyleParser) Diagnostics.currentGame).popupStyle();
        PopupWidget popup = new PopupWidget(style, null, null, null);
        this.popup = popup;
        popup.label = GameBase.translate("VictoryGuide[i18n]: Victory Guide");
        popup.setContentView(GameBase.createScrollable(480, 600, 10, MainPanel.createBuildingBox(new CallbackHub(22), true)));
    }

    @Override
    public final void drawTo(Widget widget, int x, int y) {
        widget.placeCentered(this.popup);
    }
}
