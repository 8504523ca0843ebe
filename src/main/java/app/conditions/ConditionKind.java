package app.conditions;

/**
 * The kinds of condition that a trigger can wait for, in the order the trigger dialog lists them.
 */
public enum ConditionKind {
    /** the event has happened a number of times */
    COUNT(true),
    /** a time has passed */
    TIME(true),
    /** a game option is on or off */
    OPTION(false),
    /** one of the given groups is concerned */
    GROUP(true);

    private static final ConditionKind[] ALL = ConditionKind.values();

    /** Whether a condition of this kind carries a flag that the dialog shows as a toggle. */
    private final boolean flagged;

    ConditionKind(boolean flagged) {
        this.flagged = flagged;
    }

    public static ConditionKind[] all() {
        return ALL;
    }

    public final boolean hasFlag() {
        return flagged;
    }
}
