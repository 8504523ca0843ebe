package app.conditions;

/**
 * Met while a game option is enabled, or while it is disabled when enabled is false.
 */
public final class OptionCondition implements Condition {
    public static final ConditionKind KIND = ConditionKind.OPTION;

    public boolean enabled;

    public OptionCondition(boolean enabled) {
        this.enabled = enabled;
    }

    public final ConditionKind kind() {
        return KIND;
    }

    /** An option condition carries no flag. */
    public final boolean flag() {
        return false;
    }
}
