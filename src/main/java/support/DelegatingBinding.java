package support;

import actor.Actor;
import actor.Board;
import app.game.ui.SelectionListener;
import controller.GameController;

/**
 * Selection binding that passes hover and selection on to another binding, with the game
 * controller it was made for (mode 0: the faction details panel).
 */
public final class DelegatingBinding implements SelectionListener {
    public GameController controller;
    public SelectionListener delegate;
    public int mode;

    @Override
    public void onHover(final Actor actor) {
        if (delegate != null) {
            delegate.onHover(actor);
        }
    }

    @Override
    public void onSelect(final Board board) {
        if (delegate != null) {
            delegate.onSelect(board);
        }
    }
}
