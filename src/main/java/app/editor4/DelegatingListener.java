package app.editor4;

import app.task.Task;
import app.gameui.Callback;

/**
 * Listener which may call a {@link Task} after loading the resource.
 */
public final class DelegatingListener implements Callback {
	public final int kind;
	public final Task callback;

	@Override
	public void onDone() {
		// Both kinds return without doing anything, and any other kind falls through the same way.
		switch (kind) {
		case 0:
			// empty method
			return;

		case 1:
			// empty method
			return;
		}
	}

	@Override
	public void onProgress(int state) {
		// Both branches start the task when the state is 0; other states do nothing.
		switch (kind) {
		case 0:
			if (state == 0) {
				this.callback.run();
			}
			return;
			
		default:
			if (state == 0) {
				this.callback.run();
			}
			return;
		}
	}

	private void reset() {
		// empty method
	}

	private void release() {
		// empty method
	}

	public DelegatingListener(Task callback, int kind) {
		super();
		this.kind = kind;
		this.callback = callback;
	}
}
