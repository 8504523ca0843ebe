package chatnet;

import app.async.DataCallback;
import app.error.LevelError;
import model.value.Value;
import app.results.ResultHolder;
import hooks.ResultHandler;

/**
 * Reads the server's answer to a chat command that was sent: kind 0 shared content, 1 a notice.
 * Each answer is a success flag followed by the history entry that the command gave (null when
 * none), or by the encoded error.
 */
public final class CommandResponseDecoder implements ResultHandler {
	public final DataCallback callback;
	public final int kind;

	public CommandResponseDecoder(DataCallback callback, int kind) {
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
