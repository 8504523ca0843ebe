package app.gui.column;

import ui.widget.ViewGroup;

/**
 * A drag handler whose drop rules are the same for every target: whether a dropped component
 * fills the remaining space, and whether it may pass its neighbours.
 */
public class DragPolicy extends DragHandler {
    public final boolean fill;
    public final boolean passNeighbours;

    public DragPolicy(boolean fill, boolean passNeighbours) {
        this.fill = fill;
        this.passNeighbours = passNeighbours;
    }

    @Override
    public boolean canDropOn(ViewGroup target) {
        return this.fill;
    }

    @Override
    public boolean canDropAfter(ViewGroup target) {
        return this.passNeighbours;
    }
}
