package app.crash;

import app.account.UserId;
import app.async.AsyncCallback;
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
import app.view4.RoomRegistry;
import media.discovery.RoomController;

/**
 * Asks the lair server for the rooms of a user: those of the given join stage, with games whose
 * time class lies between the two given ones. Every filter may be null, which leaves it out. The
 * answer reaches the callback as a {@link RoomRegistry} that lists the rooms; rooms whose
 * controller the lair already holds are put in its index.
 */
public final class LairQuery implements MapActions {

	/** Request code of the lair query. */
	private static final byte REQUEST = 20;

	public final AsyncCallback callback;
	public final LairLinkHandler lair;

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
			request.send(new LairQuery(callback, lair));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	/**
	 * The answer: a success flag, then either the number of rooms and each room, or the error.
	 */
	@Override
	public void onResponse(FlowControlReader in) {
		if (!in.readBoolean()) {
			this.callback.onFailure((Exception) LevelError.CODEC.readValue(in));
			return;
		}
		int count = in.readInt();
		RoomRegistry registry = new RoomRegistry();
		registry.entries = new EntryStore((long) count);
		registry.entriesByKey = new OrderedStore(count);
		registry.index = new ByteBuffer2(count);
		for (int i = 0; i < count; i++) {
			RankedPlayer room = (RankedPlayer) RankedPlayer.FACTORY.readValue(in);
			registry.entries.add(room);
			RoomController controller = this.lair.getCached(room.key);
			if (controller != null) {
				registry.index.put(room.key, controller);
			}
		}
		this.callback.onSuccess(registry);
	}

	@Override
	public void onError(Exception ex) {
		this.callback.onFailure(ex);
	}
}
