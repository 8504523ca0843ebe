package actor;

/**
 * Where a {@link Group} stands in its scenario: its place in the scenario's list of groups. Groups
 * that tie otherwise sort in this order.
 */
public final class GroupOrigin {

    public final int index;

    public GroupOrigin(int index) {
        this.index = index;
    }
}
