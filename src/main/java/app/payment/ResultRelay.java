package app.payment;

import app.async.Callback;
import app.async.ResultCallback;
import app.codec5.Game;
import app.error.FatalError;
import app.ids.EntryStore;
import media.discovery.GameSession;
import media.discovery.MatchRoom;

/**
 * Relays the games of a match room's play (kind 25, the snapshot of a match) to the waiting
 * callback as a session of the room's latest game; a play without a game fails as not ready.
 */
public final class ResultRelay extends ResultCallback<Object> {
	public final MatchRoom room;
	public final Callback callback;
	public final int kind;

	public ResultRelay(MatchRoom room, Callback callback, int kind) {
		this.room = room;
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object result) {
		EntryStore games = (EntryStore) result;
		int count = games.buffer.size;
		if (count == 0) {
			callback.onFailure(new FatalError("GameNotReadyETC[i18n]: Game is not ready.", null, 0));
			return;
		}
		// Entries come in the order the server stores them, the newest last.
		callback.onSuccess(new GameSession(room, (Game) games.get(count - 1)));
	}

	@Override
	public void onFailure(Exception error) {
		callback.onFailure(error);
	}
}
