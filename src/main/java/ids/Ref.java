package ids;

import app.ids.Value;

/**
 * A reference by value, such as the reference a match currently shows: two refs are equal when
 * their values are.
 */
public final class Ref extends Value {

    public Ref(Comparable value) {
        super(value);
    }
}
