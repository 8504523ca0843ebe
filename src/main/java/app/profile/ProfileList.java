package app.profile;

import app.collect.ObjectList;

/**
 * The language profiles of a room, in the order they were added; an entry may be null.
 */
public final class ProfileList {
    public final ObjectList items;

    public ProfileList(final int capacity) {
        this.items = new ObjectList(capacity, true);
    }
}
