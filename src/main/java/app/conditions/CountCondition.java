/*
 * Holds a mutable count and flag; kind() answers the shared KIND constant.
 */
package app.conditions;

/**
 * Met once its event has happened count times.
 */
public final class CountCondition implements Condition {
    public static final ConditionKind KIND = ConditionKind.COUNT;

    public int count;
    public boolean flag;

    public CountCondition(int count, boolean flag) {
        this.count = count;
        this.flag = flag;
    }

    public final ConditionKind kind() {
        return KIND;
    }

    /**
     * COUNT is a flagged kind, so the stored flag is returned as set.
     */
    public final boolean flag() {
        return flag;
    }
}
