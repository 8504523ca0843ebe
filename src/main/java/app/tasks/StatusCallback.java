package app.tasks;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Follows a file that the scenario editor opens (kind 19, see app.editor4.I18nHandler): the busy
 * label goes once the file is open, and a failure is shown in a popup.
 */
public final class StatusCallback extends Callback {
	public final Object owner;
	/** The busy label shown while the file loads. */
	public final Label label;
	public final int kind;

	public StatusCallback(Object owner, Label label, int kind) {
		this.owner = owner;
		this.label = label;
		this.kind = kind;
	}

	@Override
	public void onResult(Object result) {
		this.label.hide();
	}

	@Override
	public void onError(Exception error) {
		this.label.hide();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
