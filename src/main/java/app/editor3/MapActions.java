package app.editor3;

import app.collect.ActionTask;
import app.map.MapView;
import app.model4.AlignedWidget;
import app.model5.PieceDef;
import controller.GameController;

/**
 * The log part of the research panel: it follows one piece at a time, and its actions go to the
 * panel through the task.
 */
public final class MapActions extends AlignedWidget {

    public final GameController controller;
    public final ActionTask task;
    public final MapView context;
    /** The piece followed, or null. */
    public PieceDef target;

    public MapActions(GameController controller, ActionTask task, MapView context) {
        this.controller = controller;
        this.task = task;
        this.context = context;
        this.target = null;
    }

    /** Follows the piece; null follows none. */
    public final void bind(PieceDef piece) {
        this.target = piece;
    }
}
