package app.crash;

import app.account.UserId;
import app.async.AsyncCallback;
import app.async.Completion;
import app.asset.ValueHolder;
import app.collect.ByteBuffer2;
import app.collect.OrderedStore;
import app.error.LevelError;
import app.ids.EntryStore;
import app.io.FlowControlReader;
import app.io.RequestWriter;
import app.lair.LairLinkHandler;
import app.ranking2.RankedPlayer;
import app.rpc.MapActions;
import app.timecontrol.TimeClass;
import app.view4.JoinStage;
import app.view4.MatchLoader;
import app.view4.RoomRegistry;
import app.config.ConfigReport;
import app.resource.ResourceManager;
import async.MainThread;
import media.discovery.RoomController;

/**
 * Asks the lair server for the rooms of a user: those of the given join stage, with games whose
 * time class lies between the two given ones. Every filter may be null, which leaves it out. The
 * answer reaches the callback as a {@link RoomRegistry} that lists the rooms; rooms whose
 * controller the lair already holds are put in its index. The answer is read on the connection's
 * thread; the callback gets it on the game's thread, where the lair and the screens live.
 */
public final class LairQuery implements MapActions {

	/** Request code of the lair query. */
	private static final byte REQUEST = 20;

	public final AsyncCallback callback;
	public final LairLinkHandler lair;
	/** The query's filters, which the loader of the rooms' controllers applies again. */
	public JoinStage stage;
	public TimeClass fastest;
	public TimeClass slowest;
	public UserId user;
	/** The app that asked, on the thread that asked (the daemon has an app of its own there). */
	private final ResourceManager app = ConfigReport.getApp();

	public LairQuery(AsyncCallback callback, LairLinkHandler lair) {
		this.callback = callback;
		this.lair = lair;
	}

	/**
	 * Sends the query; a failure to send reaches the callback as well.
	 */
	public static void run(AsyncCallback callback, LairLinkHandler lair, JoinStage stage, TimeClass fastest, TimeClass slowest,
			UserId user) {
		try {
			RequestWriter request = lair.getConnection().beginRequest();
			request.writeByte(REQUEST);
			// Each filter is a presence flag followed by its value only when it is given.
			if (user != null) {
				request.writeBoolean(true);
				UserId.CODEC.writeValue(request, user);
			} else {
				request.writeBoolean(false);
			}
			if (stage != null) {
				request.writeBoolean(true);
				request.writeInt(stage.ordinal());
			} else {
				request.writeBoolean(false);
			}
			if (fastest != null) {
				request.writeBoolean(true);
				TimeClass.KEY_TABLE.writeValue(request, fastest);
			} else {
				request.writeBoolean(false);
			}
			if (slowest != null) {
				request.writeBoolean(true);
				TimeClass.KEY_TABLE.writeValue(request, slowest);
			} else {
				request.writeBoolean(false);
			}
			LairQuery query = new LairQuery(callback, lair);
			query.stage = stage;
			query.fastest = fastest;
			query.slowest = slowest;
			query.user = user;
			request.send(query);
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	/**
	 * The answer: a success flag, then either the number of rooms and each room, or the error. The
	 * rooms' controllers are opened (those the lair holds are taken from it) by a MatchLoader of the
	 * query's filters, and the registry reaches the callback with them in its index.
	 */
	@Override
	public void onResponse(FlowControlReader in) {
		if (!in.readBoolean()) {
			Exception error = (Exception) LevelError.CODEC.readValue(in);
			onMain(() -> this.callback.onFailure(error));
			return;
		}
		int count = in.readInt();
		RoomRegistry registry = new RoomRegistry();
		registry.entries = new EntryStore((long) count);
		registry.entriesByKey = new OrderedStore(count);
		registry.index = new ByteBuffer2(count);
		EntryStore pending = new EntryStore((long) count);
		for (int i = 0; i < count; i++) {
			RankedPlayer room = (RankedPlayer) RankedPlayer.FACTORY.readValue(in);
			registry.entries.add(room);
			pending.add(room);
		}
		new MatchLoader(this.stage, new ValueHolder(pending), this.fastest, this.slowest, this.lair, this.user, new Completion<Object>() {
			@Override
			public void onSuccess(Object rooms) {
				Object[] controllers = (Object[]) rooms;
				for (Object controller : controllers) {
					registry.index.put(((RoomController) controller).roomRequest.key, controller);
				}
				if (stage == null || user == null || controllers.length == 0) {
					onMain(() -> callback.onSuccess(registry));
					return;
				}
				// each room's entry for the query's stage (Diagnostics.handleJoinState: the user's
				// plays and games in it, or its plays open to join), kept by the room's key; the
				// registry goes on once all are in
				int[] left = { controllers.length };
				boolean[] failed = { false };
				for (Object each : controllers) {
					RoomController room = (RoomController) each;
					Diagnostics.handleJoinState(new RoomEntryLoad() {
						@Override
						public void onResult(Object entry) {
							synchronized (left) {
								registry.entriesByKey.put(room.roomRequest.key, entry);
								if (--left[0] > 0 || failed[0]) {
									return;
								}
							}
							onMain(() -> callback.onSuccess(registry));
						}

						@Override
						public void onFailure(Exception error) {
							synchronized (left) {
								if (failed[0]) {
									return;
								}
								failed[0] = true;
							}
							onMain(() -> callback.onFailure(error));
						}
					}, room, stage, user);
				}
			}

			@Override
			public void onFailure(Exception error) {
				onMain(() -> callback.onFailure(error));
			}
		}).run();
	}

	/**
	 * What a room's entry reaches, as the loads of Diagnostics.handleJoinState hand it on (the
	 * callback of the join state, of a count, of a load).
	 */
	abstract static class RoomEntryLoad extends app.load.ResultListener
			implements app.callback.LoadCallback<Object>, app.callbacks.ValueCallback {
		@Override
		public void onSuccess(Object result) {
			onResult(result);
		}
	}

	@Override
	public void onError(Exception ex) {
		onMain(() -> this.callback.onFailure(ex));
	}

	/**
	 * Hands the task to the game's thread; at once where the app that asked may run it here (on
	 * that thread, or in the daemon, whose app has none and polls the lair on its own).
	 */
	private void onMain(Runnable task) {
		if (this.app == null || this.app.isReady()) {
			task.run();
		} else {
			MainThread.get().post(task);
		}
	}
}
