package games;

import app.codec5.GameKey;
import app.network.NetworkManager;
import app.ranking2.KeyedEntry;
import app.state.GameRegistry;
import app.wall.CacheEntry;
import media.discovery.RoomController;

/**
 * A listed game: its key and its settings.
 */
public final class GameInfo {

    public final GameKey key;

    public final GameSettings settings;

    /** The ranking entry that lists the game, by whose key the lobby caches its games; null when none. */
    public KeyedEntry host;

    public GameInfo(GameKey key, GameSettings settings) {
        this.key = key;
        this.settings = settings;
    }

    /**
     * The game's wall: the entry that the signed-in user's wall cache holds under the game's key.
     */
    public CacheEntry wall() {
        return ((NetworkManager) GameRegistry.context.contextProvider).session.wallCache.entryFor(this.key);
    }

    /**
     * The game's room controller: the one that the lair cache holds under the listing's key; null
     * while it is not cached.
     */
    public RoomController room() {
        return this.host == null ? null : ((NetworkManager) GameRegistry.context.contextProvider).telemetry.getCached(this.host.key);
    }
}
