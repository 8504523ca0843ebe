package app.combat;

import app.collect.ObjectList;
import app.unit.Unit;

/**
 * The units that make up a group unit.
 */
public final class UnitGroup {

    public final ObjectList members = new ObjectList(8, true);

    public final Unit memberAt(int index) {
        return (Unit) this.members.get(index);
    }
}
