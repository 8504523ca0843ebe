/*
 * Comparable key wrapping a (play key, user id) pair; PlayEntry.getPlayKey reads the play key back
 * from it.
 */
package app.codec5;

import app.account.UserId;
import app.ids.ComparablePair;
import util.compare.AbstractComparableWrapper;

public final class ReplayKey extends AbstractComparableWrapper {
    public static final TypedCodec TYPE = new TypedCodec(4);

    public ReplayKey(final PlayKey playKey, final UserId userId) {
        super(new ComparablePair(playKey, userId));
    }
}
