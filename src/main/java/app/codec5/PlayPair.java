/*
 * Key pairing a ranking key with a play key, used as the members of PlayMapEntry sets.
 */
package app.codec5;

import app.ranking2.RankingKey;
import app.util.ArrayUtils;

public final class PlayPair {
    public static final TypedCodec TYPE = new TypedCodec(5);

    public RankingKey gameId;
    public PlayKey playKey;

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof PlayPair) {
            final PlayPair other = (PlayPair) o;

            return ArrayUtils.equalsNullSafe(this.gameId, other.gameId) && ArrayUtils.equalsNullSafe(this.playKey, other.playKey);
        } else
            return false;
    }

    @Override
    public final int hashCode() {
        // The hash is the XOR of the two field hashes, with null counting as 0, so it agrees with
        // the null-safe equals; fields whose hashes are both 5 give 0.
        final int a = (this.gameId != null) ? this.gameId.hashCode() : 0;
        final int b = (this.playKey != null) ? this.playKey.hashCode() : 0;

        return (a ^ b);
    }
}
