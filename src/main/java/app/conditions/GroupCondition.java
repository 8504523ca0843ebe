/*
 * Holds the listed groups and a mutable flag for a GROUP condition; kind() answers the shared KIND
 * constant.
 */
package app.conditions;

import app.collect.ObjectList;
import actor.Group;

/**
 * Met for the groups it lists.
 */
public final class GroupCondition implements Condition {
    public static final ConditionKind KIND = ConditionKind.GROUP;

    public final ObjectList<Group> groups;
    public boolean flag;

    /**
     * Stores the caller's list itself, not a copy.
     */
    public GroupCondition(ObjectList<Group> groups, boolean flag) {
        this.groups = groups;
        this.flag = flag;
    }

    public final ConditionKind kind() {
        return KIND;
    }

    public final boolean flag() {
        return flag;
    }
}
