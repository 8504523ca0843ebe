package clan;

import app.avatar2.ResultHandler;
import app.gameui.Callback;

/**
 * Answers the confirmation of a paid username change: the first option (confirm) goes ahead
 * with the change, any other leaves the name as it is.
 */
public final class ChangeCallback implements Callback {
	public final ResultHandler owner;

	public ChangeCallback(ResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int option) {
		if (option == 0) {
			this.owner.changeUsername();
		}
	}

	@Override
	public void onDone() {
		// The change, when confirmed, was started in onProgress.
	}
}
