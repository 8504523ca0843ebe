/*
 * Routes selection and loading callbacks to one game controller. Selecting a board opens coalition
 * details, and hovering an actor opens faction details. A load request succeeds at once with the
 * controller itself.
 */
package app.widget;

import actor.Actor;
import actor.Board;
import app.asset.LoadListener;
import app.game.ui.SelectionListener;
import app.serverlist.CoalitionDetailsPanel;
import app.serverlist.FactionDetailsPanel;
import controller.GameController;
import app.async.LoadObserver;

public final class OwnerBinding implements SelectionListener, LoadListener {

    public final GameController owner;

    public OwnerBinding(GameController owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(Board target) {
        CoalitionDetailsPanel.showCoalitionDetails(owner, target);
    }

    @Override
    public void onHover(Actor actor) {
        FactionDetailsPanel.showFactionDetails(owner, actor);
    }

    @Override
    public void load(LoadObserver callback) {
        // Completes synchronously, so the callback runs before load returns.
        callback.onSuccess(owner);
    }
}
