package app.combat;

import app.model5.Piece;
import app.unit.Unit;

/**
 * Play state of a unit as the map and the path weights read it: where it is held, whether it is in
 * play or paused, whether it blocks its cell, when its resource may expire, and the piece it
 * targets.
 */
public final class UnitState {

    /** The unit that this one is attached to; null when there is none. */
    public Unit attachedTo;

    /** The unit that carries this one; null when there is none. */
    public Unit heldBy;

    /** True while the piece takes part in play; false while it is switched off. */
    public boolean active;

    /** True while the piece's actions are paused. */
    public boolean paused;

    /** True when other pieces may stand in the cell that it occupies. */
    public boolean passable;

    /** True when the piece's resource link may expire. */
    public boolean expirable;

    /** Ticks until the piece may act again; below 1 when it may act now. */
    public int delay;

    /** The piece that this one targets; null when it has none. */
    public Piece target;
}
