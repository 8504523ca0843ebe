package app.board;

import app.collect.ActionTask;
import app.collect.ObjectList;
import app.hud.SessionContext;
import app.model5.Piece;
import app.parse.TaskDispatcher;
import app.ui13.DensityMap;

/**
 * What an AI builds from: the model lines of each role, the task that holds its resource
 * entries, and how densely the buildings of the current world stand.
 */
public final class Blueprints {
    public final SessionContext context;
    public final TaskDispatcher dispatcher;
    private final ActionTask resourceTask;

    public Blueprints(SessionContext context, TaskDispatcher dispatcher, ActionTask resourceTask) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.resourceTask = resourceTask;
    }

    /** Counts the buildings (pieces built from a definition) that stand on each tile of the current world. */
    public DensityMap density() {
        DensityMap density = new DensityMap();
        ObjectList pieces = (ObjectList) context.core.currentWorld().pieceSet.primary;
        for (int index = pieces.size - 1; index >= 0; index--) {
            Piece piece = (Piece) pieces.get(index);
            if (piece.hasDefinition && piece.placed != null) {
                density.add(piece.placed.position);
            }
        }
        return density;
    }

    public ActionTask resources() {
        return resourceTask;
    }
}
