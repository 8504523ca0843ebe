package app.network;

import app.async.DataCallback;
import app.channel.Channel;
import app.collect.ObjectList;
import app.ids.EntryList;

/**
 * The feed of joinable games: the list that a screen shows is refreshed by asking the server's
 * game store for the current entries of those games.
 */
public final class GameFeed {
    public final Channel games;

    public GameFeed(Channel games) {
        this.games = games;
    }

    /** The updated entries of the games, or the error, reach the callback. */
    public void update(DataCallback callback, ObjectList games) {
        this.games.sendBatch(callback, new EntryList(games), false);
    }
}
