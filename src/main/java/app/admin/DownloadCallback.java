/*
 * Tracks a SaveTask's save steps. Once completions reach the expected total, it hides the task's
 * dialog and shows a success message. A failure hides the dialog and shows the exception instead.
 */
package app.admin;

import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.async.ResultCallback;

public final class DownloadCallback extends ResultCallback {
	
	public final SaveTask owner;
	public int completed;
	public final long total;
	
	public DownloadCallback(SaveTask owner, long total) {
		this.owner = owner;
		this.total = total;
		completed = 0;
	}

	@Override
	public final void onFailure(Exception ex) {
		owner.dialog.hide();
		AbstractFontRenderer.showThrowablePopup(ex, null);
	}
	
	@Override
	public final void onComplete() {
		if (++completed >= total) {
			owner.dialog.hide();
			AbstractFontRenderer.showMessageDialog(
				MessageType.SUCCESS,
				"Bundles Saved",
				"Bundles have all been successfully downloaded and saved to disk."
			);
		}
	}
	
}
