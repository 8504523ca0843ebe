package game;

/**
 * A unit as the unit search lists it: the room loads the units by id, and units that were removed
 * are dropped from the results.
 */
public final class Unit {

    /** The unit's id, by which the room requests its entry. */
    public app.codec5.PlayKey id;

    /** Set once the unit is removed; removed units are dropped from search results. */
    public boolean removed;

    /** What the searching player knows of the unit. */
    public final Status status = new Status();

    /** The scan that watches the unit; an unknown unit stays listed while a scan is active. */
    public final Scan scan = new Scan();

    public static final class Status {
        /** Whether the searching player knows the unit. */
        public boolean known;

        /** Whether the searching player sees the unit now; only visible units are loaded. */
        public boolean visible;

        /** The status as it stands now. */
        public Status current() {
            return this;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    public static final class Scan {
        /** Whether a scan watches the unit now. */
        public boolean active;

        public boolean isActive() {
            return active;
        }
    }
}
