/*
 * Wraps a Comparable value as the key that Breed registers and compares by.
 */
package app.avatar;

import util.compare.ComparableWrapper;

public final class BreedId extends ComparableWrapper {

    public BreedId(Comparable id) {
        super(id);
    }
}
