package app.results;

import app.asset.ValueHolder;
import app.ids.EntryStore;
import app.load.LoadCallback;
import app.ui12.GamesListCallback;
import app.view4.RoomEntry;
import media.discovery.RoomController;

/**
 * Runs once the loads of a room's lists are done: merges the four lists, in the order that a room
 * entry takes them (pending joins, active games, waiting games, finished games), into one entry of
 * the room and hands it to the games list. A list that was not loaded stays null. A failed load
 * goes to the games list instead.
 */
public final class ResultMerger extends LoadCallback {
	public final ValueHolder pendingJoins;
	public final ValueHolder activeGames;
	public final ValueHolder waiting;
	public final ValueHolder finished;
	public final GamesListCallback callback;
	public final RoomController room;

	public ResultMerger(ValueHolder pendingJoins, ValueHolder activeGames, ValueHolder waiting, ValueHolder finished,
			GamesListCallback callback, RoomController room) {
		this.pendingJoins = pendingJoins;
		this.activeGames = activeGames;
		this.waiting = waiting;
		this.finished = finished;
		this.callback = callback;
		this.room = room;
	}

	@Override
	public void onDone() {
		callback.onResult(RoomEntry.create(room, (EntryStore) pendingJoins.value, (EntryStore) activeGames.value,
				(EntryStore) waiting.value, (EntryStore) finished.value));
	}

	@Override
	public void onProgress(float progress) {
	}

	@Override
	public void onFailure(Exception exception) {
		callback.onFailure(exception);
	}
}
