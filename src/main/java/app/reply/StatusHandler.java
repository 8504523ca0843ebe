package app.reply;

import app.async.Completion;
import app.error.LevelError;
import app.io.FlowControlReader;
import rpc.ResponseListener;

/**
 * Reads a server's status reply (kind 0: the status of the pack servers) to the callback: a true
 * flag followed by the status text, or a false flag followed by the encoded exception.
 */
public final class StatusHandler implements ResponseListener {
	public final Completion callback;
	public final int kind;

	public StatusHandler(Completion callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(FlowControlReader stream) {
		if (stream.readBoolean()) {
			callback.onSuccess(stream.readString());
		} else {
			onFailure((Exception) LevelError.CODEC.readValue(stream));
		}
	}

	@Override
	public void onFailure(Exception error) {
		callback.onFailure(error);
	}
}
