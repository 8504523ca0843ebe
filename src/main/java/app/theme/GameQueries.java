package app.theme;

import app.async.Callback;
import app.codec5.Play;
import app.error.LevelError;
import app.games.GameService;
import app.ids.EntryStore;
import app.io.FlowControlReader;
import app.io.RequestWriter;
import app.modes.GameMode;
import app.rpc.MapActions;
import app.view4.JoinStage;

/**
 * Asks the games service for the games of a join stage: the query names the kind of games it
 * includes and the kind it excludes, and the service's filter text (null lists every game). The
 * answer reaches the callback as an {@link EntryStore} of {@link Play}s.
 */
public final class GameQueries implements MapActions {

	/** Request code of the games query (this build's number). */
	private static final byte REQUEST = 3;

	public final Callback callback;

	public GameQueries(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Sends the query; a failure to send reaches the callback as well.
	 */
	public static void load(Callback callback, GameService games, JoinStage scope, GameMode included, GameMode excluded,
			String filter) {
		try {
			RequestWriter request = games.getConnection().beginRequest();
			request.writeByte(REQUEST);
			request.writeInt(scope.ordinal());
			request.writeInt(included.ordinal());
			request.writeInt(excluded.ordinal());
			// The filter is a presence flag followed by the text only when it is given.
			if (filter != null) {
				request.writeBoolean(true);
				request.writeString(filter);
			} else {
				request.writeBoolean(false);
			}
			request.send(new GameQueries(callback));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	/**
	 * The answer: a success flag, then either the number of games and each game, or the error.
	 */
	@Override
	public void onResponse(FlowControlReader in) {
		if (!in.readBoolean()) {
			this.callback.onFailure((Exception) LevelError.CODEC.readValue(in));
			return;
		}
		int count = in.readInt();
		EntryStore games = new EntryStore((long) count);
		for (int i = 0; i < count; i++) {
			games.add((Play) Play.TYPE.readValue(in));
		}
		this.callback.onSuccess(games);
	}

	@Override
	public void onError(Exception ex) {
		this.callback.onFailure(ex);
	}
}
