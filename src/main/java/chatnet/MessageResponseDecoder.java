package chatnet;

import app.async.DataCallback;
import app.error.LevelError;
import model.value.Value;
import app.results.ResultHolder;
import hooks.ResultHandler;

/**
 * Reads the server's answer to a chat message that was sent: kind 0 a message to the room, 1 a
 * message to one user, 2 an action. Each answer is a success flag followed by the history entry
 * that the message became (null when none), or by the encoded error.
 */
public final class MessageResponseDecoder implements ResultHandler {
	public final DataCallback callback;
	public final int kind;

	public MessageResponseDecoder(DataCallback callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleResult(ResultHolder result) {
		if (result.success) {
			this.callback.onSuccess(Value.CODEC.readValue(result.reader));
		} else {
			this.callback.onFailure((Exception) LevelError.CODEC.readValue(result.reader));
		}
	}
}
