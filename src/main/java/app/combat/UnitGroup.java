package app.combat;

import app.collect.ObjectList;
import app.model5.Piece;

/**
 * The member pieces of a group unit, which act together with it until the group is disbanded.
 */
public final class UnitGroup {

    public final ObjectList pieces = new ObjectList();

    /** True once the group has broken up; its pieces no longer share damage. */
    public boolean disbanded;

    /** Id of the group, counted with the unit ids of a selection; zero for none. */
    public long id;

    public final State state = new State();

    /** Whether the group was left in use when its piece went back to the pool. */
    public final class State {

        public final boolean isDirty() {
            return pieces.size != 0 || disbanded;
        }
    }

    public final boolean isEmpty() {
        return pieces.size == 0;
    }

    /** The piece at the index, or null past either end. */
    public final Piece findAt(int index) {
        return index >= 0 && index < pieces.size ? (Piece) pieces.get(index) : null;
    }
}
