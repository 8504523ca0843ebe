package games;

import app.codec5.GameKey;

/**
 * A listed game: its key and its settings.
 */
public final class GameInfo {

    public final GameKey key;

    public final GameSettings settings;

    public GameInfo(GameKey key, GameSettings settings) {
        this.key = key;
        this.settings = settings;
    }
}
