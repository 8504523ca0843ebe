package app.codec5;

import app.ranking2.RankingKey;
import util.compare.AbstractComparableWrapper;

/**
 * Identifier for a play.
 */
public final class PlayKey extends AbstractComparableWrapper {
    public static final TypedCodec TYPE = new TypedCodec(2);

    public static String toUri(RankingKey rankingKey, PlayKey playKey) {
        return "play://" + rankingKey + "," + playKey;
    }

    public PlayKey(final Comparable value) {
        super(value);
    }
}
