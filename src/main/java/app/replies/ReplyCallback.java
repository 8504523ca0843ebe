package app.replies;

import app.async.Completion;
import app.async.FailureCallback;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.task.ProgressTask;
import rpc.ResponseListener;

/**
 * Reads the server's reply to a request that answers only with success or an error: a true flag,
 * or a false flag followed by the encoded exception. Kind 22 reports to the progress task of a
 * product being created (target); kinds 19 (a logout) and 23 have no one waiting, so a failure
 * is only logged.
 */
public final class ReplyCallback implements ResponseListener {
	public final Object target;
	public final int kind;

	public ReplyCallback(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	public ReplyCallback(int kind) {
		this(null, kind);
	}

	@Override
	public final void onResponse(FlowControlReader stream) {
		if (stream.readBoolean()) {
			switch (kind) {
				case 22:
					((ProgressTask) target).onSuccess();
					return;
				default:
					return;
			}
		}
		onFailure((Exception) LevelError.CODEC.read(stream));
	}

	@Override
	public final void onFailure(Exception error) {
		switch (kind) {
			case 22:
				((FailureCallback) target).onFailure(error);
				return;
			default:
				Completion.INSTANCE.onFailure(error);
				return;
		}
	}
}
