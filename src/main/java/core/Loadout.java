package core;

/**
 * What a unit carries: at most one mount in each slot.
 */
public final class Loadout {

    /** The slots of a loadout. */
    public enum Slot {
        PRIMARY, SECONDARY, TERTIARY;

        public static final Slot[] ALL = Slot.values();
    }

    private final Mount[] mounts = new Mount[Slot.ALL.length];

    /** The mount in the slot, or null when the slot is empty. */
    public Mount get(Slot slot) {
        return mounts[slot.ordinal()];
    }

    /** Mounts the mount in the slot, replacing what was there; null empties the slot. */
    public void set(Slot slot, Mount mount) {
        mounts[slot.ordinal()] = mount;
    }
}
