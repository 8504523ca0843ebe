/*
 * Builds the event information dialog. An EventInfoModel wraps the EventInfoView taken from the
 * factory and sits in a 400x460 panel with a title bar inside a PanelDialog. EventHandler.onValue
 * fills the view through model.target before calling drawTo. drawTo ignores its coordinates and
 * centres the dialog.
 */
package app.calendar;

import app.ui13.GameBase;
import dialog.PanelDialog;
import app.eventinfo.EventInfoModel;
import app.eventinfo.EventInfoView;
import views.Panel;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.registry.ID;
import widget.Widget;
import app.skin.AbstractStyleParser;
import icons.ViewBase;
import icons.IconLinkResolver;
import app.crash.Diagnostics;
import icons.Icons;

public final class EventInformationPanel extends ViewBase {
    public static final ID KEY = new ID(29);
    public final EventInfoModel model;
    public final PanelDialog dialog;


    public EventInformationPanel(IconLinkResolver factory) {
        super(factory);
        // EventHandler.onValue casts model.target back to EventInfoView, so the model must wrap
        // that view.
        model = new EventInfoModel((EventInfoView) factory.get(EventInfoView.KEY));
        dialog = new PanelDialog(((AbstractStyleParser) Diagnostics.currentGame).dialogStyle(), null, null, null);
        dialog.title = GameBase.tr("EventInformation[i18n]: Event Information");
        AbstractStyleParser skin;
        dialog.setContentView(GameBase.sizedPanel(400, 460, 10,
                new Panel(Strings.titleBar(skin = (AbstractStyleParser) Diagnostics.currentGame, skin),
                (Widget) new ComponentWrapper(((AbstractStyleParser) Diagnostics.currentGame).panelStyle(), model, 1))));
    }

    @Override
    public final void drawTo(Widget container, int x, int y) {
        container.placeCentered(dialog);
    }

}
