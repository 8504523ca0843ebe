/*
 * Adapts a task listener to a result callback. On completion it reads a success flag, and when the
 * flag is false it also reads and decodes an error. A failure reported directly is forwarded to
 * the callback unchanged.
 */
package callbacks2;

import app.action2.ResultCallback;
import app.error.LevelError;
import app.io.FlowControlReader;
import tasks.TaskListener;

public final class FutureCallback implements TaskListener {
	public final int $kind;
	public final ResultCallback callback;
	
	public FutureCallback(final ResultCallback resultCallback, final int kind) {
		$kind = kind;
		callback = resultCallback;
	}
	
	@Override
	public final void onComplete(FlowControlReader reader) {
		// Every kind is handled alike.
		switch ($kind) {
			default: {
				// The flag comes first in the stream, and the error is read after it only when the
				// flag is false, so the two reads must stay in this order.
				boolean flag = reader.readBoolean();
				ResultCallback resultCallback = callback;
				if (flag) {
					resultCallback.onSuccess();
				} else {
					resultCallback.onFailure((Exception) LevelError.CODEC.read(reader));
				}
				return;
			}
		}
	}
	
	@Override
	public final void onFailure(Exception exception) {
		switch ($kind) {
			default:
				callback.onFailure(exception);
				return;
		}
	}
}
