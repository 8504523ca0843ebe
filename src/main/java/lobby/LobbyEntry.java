package lobby;

import games.GameInfo;

/**
 * One game as a lobby list shows it.
 */
public final class LobbyEntry {
    public final GameInfo game;

    public LobbyEntry(GameInfo game) {
        this.game = game;
    }
}
