package replies;

import app.account.UserId;
import app.async.Completion;
import app.async.FailureCallback;
import app.error.LevelError;
import app.io.FlowControlReader;
import rpc.ResponseListener;

/**
 * Reads a server's reply and hands it to the callback that waits for it: a true flag followed by
 * the reply's value, or a false flag followed by the encoded exception. Kind 13 (a conference
 * joined by its hash) answers with the id of the user that owns the new team.
 */
public final class ReplyDispatch implements ResponseListener {
	public final FailureCallback callback;
	public final int kind;

	public ReplyDispatch(FailureCallback callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResponse(FlowControlReader stream) {
		if (stream.readBoolean()) {
			((Completion) callback).onSuccess(UserId.CODEC.readValue(stream));
		} else {
			onFailure((Exception) LevelError.CODEC.readValue(stream));
		}
	}

	@Override
	public final void onFailure(Exception error) {
		callback.onFailure(error);
	}
}
