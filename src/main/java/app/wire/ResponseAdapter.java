package app.wire;

import app.async.Completion;
import app.io.FlowControlReader;
import results.ResultHandler;

/**
 * Hands the reply to a request on to the callback that waits for it. The replies of every kind
 * sent with it carry no value: a true flag, or a false flag followed by the encoded exception.
 * Kind 1: a wall's sync; 2: leaving a game; 6: deleting a remote save; 7: initializing a game.
 */
public final class ResponseAdapter implements ResultHandler {
	public final Object target;
	public final int kind;

	public ResponseAdapter(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onResult(FlowControlReader reader) {
		Completion<?> callback = (Completion<?>) this.target;
		if (reader.readBoolean()) {
			callback.onSuccess();
		} else {
			callback.onFailure((Exception) Codecs.EXCEPTION.readValue(reader));
		}
	}

	@Override
	public void onError(Exception error) {
		((Completion<?>) this.target).onFailure(error);
	}
}
