package game;

/**
 * A unit as the unit search lists it: a match loads the units by id, and units that were removed
 * are dropped from the results.
 */
public final class Unit {

    /** The unit's id, by which a match loads it. */
    public long id;

    /** Set once the unit is removed; removed units are dropped from search results. */
    public boolean removed;
}
