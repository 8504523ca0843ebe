package app.network;

import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import app.channel.Channel;
import app.game.GameSession;

/**
 * The game service: asks the server for the status of a game. The query and its options make up
 * the request's key; the answer arrives in the holder that the request returns.
 */
public final class GameService {
    public final Channel channel;

    public GameService(Channel channel) {
        this.channel = channel;
    }

    /** Sends the request for the session's game; the returned holder takes the answer when it comes. */
    public ValueHolder request(Object query, Object options, GameSession session) {
        ValueHolder answer = new ValueHolder(null);
        this.channel.request(AsyncLoader.create().newDecodedLoad(answer), new Object[] {query, options}, false);
        return answer;
    }
}
