package app.builds;

import app.async.Callback;
import app.modpack.Bundle;
import app.editing.EditorHandler;
import app.editor.AbstractFontRenderer;

/**
 * Builds a pack once the dialog it is handed to is confirmed. Kind 6 (and any other) builds the
 * bundle in the target editor; a failure of the dialog is shown.
 */
public final class BuildTask extends Callback {
	public final int kind;
	public final Object target;
	/** The bundle to build. */
	public final Object source;

	/**
	 * The flag is not stored; the task behaves the same for either value.
	 */
	public BuildTask(int kind, Object target, Object source, boolean flag) {
		this.kind = kind;
		this.target = target;
		this.source = source;
	}

	@Override
	public void onSuccess(Object result) {
		switch (this.kind) {
			case 6:
			default:
				((EditorHandler) this.target).build((Bundle) this.source);
				return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
