/*
 * Bridges task completion to a ResultCallback. A true flag read from the reader reports success,
 * and a false flag is followed by an encoded error that the callback receives as its failure. An
 * exception from the task itself is passed through as is.
 */
package callbacks2;

import app.action2.ResultCallback;
import app.error.LevelError;
import app.io.FlowControlReader;
import tasks.TaskListener;

public final class FutureListener implements TaskListener {
	public final int $kind;
	public final ResultCallback callback;
	
	public FutureListener(final ResultCallback resultCallback, final int kind) {
		$kind = kind;
		callback = resultCallback;
	}
	
	@Override
	public final void onComplete(FlowControlReader reader) {
		// Every kind is handled alike.
		switch ($kind) {
			default: {
				// The error is decoded from the same reader right after this flag, so nothing else
				// may be read in between.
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
