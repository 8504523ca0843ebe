package callbacks;

import app.async.Callback;
import app.crash.Diagnostics;

/**
 * Told when a file has been written, or that writing it failed; kind tells the file.
 * <ul>
 * <li>6: the texts of a pack written to the translation folder (folder: that folder, key: the
 * pack's id); the outcome is logged, as the game goes on either way.</li>
 * </ul>
 */
public final class FileCallback extends Callback<Object> {

	public final Object folder;
	public final Object key;
	public final int kind;

	public FileCallback(Object folder, Object key, int kind) {
		this.folder = folder;
		this.key = key;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		default:
			// 6
			Diagnostics.logInfo("Texts of pack " + key + " written to \"" + folder + "\".");
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 6
			Diagnostics.logSevere("Error writing the texts of pack " + key + " to \"" + folder + "\".", error);
			return;
		}
	}
}
