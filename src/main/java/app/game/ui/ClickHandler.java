/*
 * When toggled off, casts the owner's target to ItemListPanelController. If that controller has a
 * SelectionListener, it passes it the controller's selected selection, cast to Board. A target of
 * another type makes the cast throw.
 */
package app.game.ui;

import actor.Board;

import app.comic.GameActions;
import app.ui8.StateListenerAdapter;

public final class ClickHandler extends StateListenerAdapter {

    public final GameActions owner;

    public ClickHandler(final GameActions owner) {
        this.owner = owner;
    }

    @Override
    public void onToggleOff() {
        final ItemListPanelController controller = (ItemListPanelController) this.owner.target;
        final SelectionListener inner = (SelectionListener) controller.listener;
        if (null != inner) inner.onSelect((Board) controller.selectedSelection);
    }
}
