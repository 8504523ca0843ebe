/*
 * Wraps a Comparable value as the key Style registers and compares by.
 */
package app.avatar;

import util.compare.ComparableWrapper;

public final class StyleId extends ComparableWrapper {

    public StyleId(Comparable id) {
        super(id);
    }
}
