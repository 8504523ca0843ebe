package app.editor3;

import app.collect.ActionTask;
import app.map.MapView;
import app.model4.AlignedWidget;
import app.model5.PieceDef;
import controller.GameController;

/**
 * The list part of the research panel: shown while the panel has a target pending, whose choice
 * goes to the panel through the task.
 */
public final class ChromaOp extends AlignedWidget {

    public final GameController controller;
    public final ActionTask task;
    public final MapView context;
    /** The piece waiting for a choice, or null. */
    public PieceDef pendingTarget;

    public ChromaOp(GameController controller, ActionTask task, MapView context) {
        this.controller = controller;
        this.task = task;
        this.context = context;
        this.pendingTarget = null;
    }
}
