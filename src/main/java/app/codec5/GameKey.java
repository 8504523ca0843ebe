package app.codec5;

import app.ranking2.RankingKey;
import app.ui7.ObjectCodec;
import util.compare.AbstractComparableWrapper;

/**
 * Identifier for a game.
 */
public final class GameKey extends AbstractComparableWrapper {
    /**
     * Codec tag 28 is shared with no other codec shown here.
     */
    public static final ObjectCodec TYPE = new ObjectCodec(28);

    public static String toUri(RankingKey rankingKey, PlayKey playKey, GameKey gameKey) {
        return "game://" + rankingKey + "," + playKey + "," + gameKey;
    }

    public GameKey(final Comparable value) {
        super(value);
    }
}
