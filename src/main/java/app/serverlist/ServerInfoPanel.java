/*
 * Shows a scrollable detail view of one piece or model in a 420 by 360 window, titled with its
 * name. showServer stores the piece id in pingTime, and update closes the panel and clears the
 * detail view once the world's piece map no longer holds that id. showEntry sets pingTime to 0,
 * which turns that check off.
 */
package app.serverlist;

import app.collect.LongKeyMap;
import app.gui.column.TouchScroller;
import app.graphics.Clock;
import app.model5.Model;
import app.model5.Piece;
import app.ui13.GameBase;
import app.widget.BasePanel;
import app.widget.ColorWidget;
import actor.Actor;
import controller.GameController;

public final class ServerInfoPanel extends BasePanel {

    public long pingTime;
    public final UnitDetailsPanel serverModel;
    public final GameController context;

    public ServerInfoPanel(GameController context) {
        this.context = context;
        serverModel = new UnitDetailsPanel(context, true);
        TouchScroller scroller = new ColorWidget(serverModel);
        scroller.flagValue = Boolean.TRUE;
        setContent(GameBase.withSize(scroller, 420, 360));
    }

    @Override
    public final void update(Clock clock) {
        // A pingTime of 0 means no piece is tracked, so the panel stays open.
        if (pingTime != 0L && !((LongKeyMap) context.tracker.getWorld().pieceSet.secondary).containsKey(pingTime)) {
            pingTime = 0L;
            serverModel.setUnit(null);
            close();
        }
    }

    public final void showServer(Piece serverEntry) {
        Actor actor = context.getSettings();
        String name = serverEntry.cachedName;
        // The cached name wins; otherwise unvalidated or allied pieces show their translated
        // display name when one exists, and all others show the raw label.
        if( name == null ) {
            Model model = serverEntry.model;
            if( !serverEntry.hasValidator || serverEntry.ownership.owner.isAlliedWith(actor) ) {
                String displayName = model.displayName;
                if( displayName != null ) {
                    name = GameBase.tr(displayName);
                } else {
                    name = model.getLabel(false);
                }
            } else {
                name = model.getLabel(false);
            }
        }
        setTitle(GameBase.trFormat("ObjectX[i18n]: Object: {0}", name ));
        serverModel.setUnit(serverEntry);
        // Recording the id here is what lets update notice when the piece is gone.
        pingTime = serverEntry.id;
        GameBase.screens.show(this);
    }

    public final void showEntry(Model model, Actor actor) {
        setTitle(model.getLabel(false));
        serverModel.setTarget(model, actor);
        pingTime = 0L;
        GameBase.screens.show(this);
    }
}
