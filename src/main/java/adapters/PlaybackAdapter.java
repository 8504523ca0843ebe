package adapters;

import app.callback.LoadCallback;
import app.crash.Diagnostics;
import app.load.ResultListener;
import game.sfx.GroupSfx;

/**
 * Hands the outcome of starting a sound's playback on to the caller that asked for it. Kind 27
 * serves a group sound effect, whose track is played for the caller; a failure is logged with the
 * effect's name before the caller hears of it.
 */
public final class PlaybackAdapter extends ResultListener {
	public final int kind;
	public final GroupSfx owner;
	public final LoadCallback callback;

	public PlaybackAdapter(int kind, GroupSfx owner, LoadCallback callback, boolean unused) {
		this.kind = kind;
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result) {
		callback.onResult(result);
	}

	@Override
	public void onFailure(Exception error) {
		Diagnostics.logDebug("Cannot play SFX " + owner.val.value + ": " + error);
		callback.onError(error);
	}
}
