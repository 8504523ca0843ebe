package panels;

import app.account.UserId;
import app.error.LevelError;
import app.ids.EntryList;
import app.io.FlowControlReader;
import callback.ResultListener;
import ranking.RoomState;
import rpc.ResponseListener;
import security.keys.PermissionSet;

/**
 * A callback that panels and services hand on, chosen by kind; target is what the kind works for.
 * <p>
 * Kind 4 reads the reply to a room's state request (media.discovery.RoomController.open, command
 * 0 on the play panel): a true flag, then the room's permissions, the count and the ids of its
 * members, the time of the last update and the room's capacity; or a false flag followed by the
 * encoded exception. The state or the error goes to the ResultListener in target.
 * <p>
 * Kind 6 is the listener of a chat panel (app.callbacks.SettingsPanel over a ThemedPanel), kind 28
 * the change callback of the avatar grid of app.ui2.AccountScreen; target is the panel or the
 * screen that built it. Nothing calls them yet, so they do nothing of their own.
 */
public final class PanelCallback implements ResponseListener {
	public final Object target;
	public final int kind;

	public PanelCallback(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onResponse(FlowControlReader stream) {
		switch (kind) {
			case 4: {
				if (!stream.readBoolean()) {
					onFailure((Exception) LevelError.CODEC.readValue(stream));
					return;
				}
				RoomState state = new RoomState();
				state.permissions = (PermissionSet) PermissionSet.cache.readValue(stream);
				long count = stream.readLong();
				// The members keep the order they arrive in.
				state.members = new EntryList(count);
				for (long i = 0L; i < count; i++) {
					state.members.add((UserId) UserId.CODEC.readValue(stream));
				}
				state.updateTime = stream.readLong();
				RoomState.Info info = new RoomState.Info();
				info.capacity = stream.readInt();
				state.info = info;
				((ResultListener) target).onSuccess(state);
				return;
			}
			default:
				return;
		}
	}

	@Override
	public final void onFailure(Exception error) {
		switch (kind) {
			case 4:
				((ResultListener) target).onError(error);
				return;
			default:
				return;
		}
	}
}
