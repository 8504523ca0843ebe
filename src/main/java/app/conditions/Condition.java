package app.conditions;

/**
 * What a trigger waits for: its kind, and the flag that conditions of a flagged kind carry.
 */
public interface Condition {
    ConditionKind kind();

    boolean flag();
}
