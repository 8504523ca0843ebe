package app.prequel2;

import app.gameui.Callback;
import app.maps.SelectionScope;

/**
 * Closer of the message that a picked map has no campaign: once the message is closed, the
 * selection is over, and the scope's owner is told so where it waits for it (a callback).
 */
public final class PrequelCloser implements Callback {
	public final SelectionScope scope;

	public PrequelCloser(SelectionScope scope) {
		this.scope = scope;
	}

	/**
	 * A message shows no progress.
	 */
	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onDone() {
		Object owner = scope.owner;
		if (owner instanceof Callback) {
			((Callback) owner).onDone();
		}
	}
}
