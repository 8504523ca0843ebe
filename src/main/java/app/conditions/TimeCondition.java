package app.conditions;

/**
 * Met once duration milliseconds have passed.
 */
public final class TimeCondition implements Condition {
    public static final ConditionKind KIND = ConditionKind.TIME;

    /** The durations that the trigger dialog offers, in milliseconds: 1, 2, 5, 10, 15, 30 and 60 minutes. */
    public static final long[] DURATIONS = {60000L, 120000L, 300000L, 600000L, 900000L, 1800000L, 3600000L};

    public long duration;
    public boolean flag;

    public TimeCondition(long duration, boolean flag) {
        this.duration = duration;
        this.flag = flag;
    }

    public final ConditionKind kind() {
        return KIND;
    }

    public final boolean flag() {
        return flag;
    }
}
