package json;

import app.collect.ObjectList;

/**
 * The members of a JSON object, in the order they were added: names in entries.keys, values at
 * the same index in entries.values.
 */
public class ChildSlots {

    /**
     * Index-aligned names and values of the members.
     */
    public static final class Entries {
        public final ObjectList<String> keys = new ObjectList<>();
        public final ObjectList<BackendHandle> values = new ObjectList<>();
    }

    public final Entries entries = new Entries();

    public final int size() {
        return entries.keys.size;
    }

    /**
     * The member of that name, or null when the object has none.
     */
    public final BackendHandle get(String name) {
        int index = entries.keys.indexOf(name, false);
        return index < 0 ? null : entries.values.get(index);
    }
}
