package app.combat;

import app.unit.Unit;

/**
 * Where a unit is held: the unit that it is attached to and the unit that carries it, each null
 * when there is none.
 */
public final class UnitState {

    public Unit attachedTo;
    public Unit heldBy;
}
