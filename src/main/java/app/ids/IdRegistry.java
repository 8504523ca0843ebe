package app.ids;

/**
 * The kinds that an avatar feature's kind is picked from in its editor: the same codes as an award
 * item's kinds (the general group of codes), whose names {@link IdTable#names} gives.
 */
public final class IdRegistry {
    /** The kinds offered, in code order. */
    public static final SmallInt[] BACKEND = Registry.kinds;

    private IdRegistry() {
    }
}
