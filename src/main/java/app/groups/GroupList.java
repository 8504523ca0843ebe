package app.groups;

import actor.Group;
import app.collect.ObjectList;

/**
 * The groups of a game, in the order they were made; a group's index is its place here.
 */
public final class GroupList {
    public final ObjectList items = new ObjectList(16, true);

    public final Group get(int index) {
        return (Group) this.items.get(index);
    }
}
