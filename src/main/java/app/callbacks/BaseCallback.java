package app.callbacks;

import app.callback.ErrorCallback;
import callback.ProgressCallback;

/**
 * Callback of a load that reports success, failure and progress.
 */
public abstract class BaseCallback extends ProgressCallback {

	/**
	 * For loads whose outcome nobody waits for: ignores success and errors.
	 */
	public static final ErrorCallback NO_OP = new ErrorCallback() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(Exception error) {
		}
	};
}
