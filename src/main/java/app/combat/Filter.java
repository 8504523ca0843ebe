package app.combat;

import app.collect.ObjectSet;

/**
 * The models that a rule of a unit accepts (the transports it may mount, the units that repair or
 * refuel it): a piece qualifies when its model is in the set.
 */
public final class Filter {

    public final ObjectSet set;

    public Filter(ObjectSet set) {
        this.set = set;
    }
}
