package lobby;

import app.collect.ByteBuffer2;
import app.collect.OrderedStore;
import app.ranking2.RankingKey;

/**
 * The games a lobby has listed, per ranking key of their host; each list maps a game's id to the
 * game.
 */
public final class LobbyCache {
    public final ByteBuffer2 lists = new ByteBuffer2(16);

    /**
     * The list for the key, created empty on first request.
     */
    public final synchronized OrderedStore get(RankingKey key) {
        OrderedStore list = (OrderedStore) this.lists.get(key);
        if (list == null) {
            list = new OrderedStore(16);
            this.lists.put(key, list);
        }
        return list;
    }
}
