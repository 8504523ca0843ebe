package events;

import app.error.LevelError;
import app.io.FlowControlReader;
import app.load.ResultListener;
import rpc.ResponseListener;

/**
 * Handles the server's answer to a request of the user manager; the kind says what the answer
 * carries. A false first flag is followed by the encoded error; otherwise kind 8 (a settings
 * update) answers with a flag, which the result listener gets.
 */
public final class EventEntry implements ResponseListener {
	public final Object target;
	public final int kind;

	public EventEntry(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onResponse(FlowControlReader stream) {
		if (!stream.readBoolean()) {
			onFailure((Exception) LevelError.CODEC.readValue(stream));
			return;
		}
		switch (kind) {
			case 8:
			default:
				((ResultListener) target).onResult(Boolean.valueOf(stream.readBoolean()));
				return;
		}
	}

	@Override
	public final void onFailure(Exception error) {
		((ResultListener) target).onFailure(error);
	}
}
