package app.profile2;

import app.async.Callback;
import app.async.Completion;
import app.avatar2.ScreenTask;
import app.editor.AbstractFontRenderer;
import app.ui11.PageFactory;

/**
 * Callback of the profile dialogs and requests, chosen by kind: 20 the username editor and 27 the
 * profile editor, whose owner is the page showing the dialog; 29 the changes of a profile editor
 * screen, whose owner is the task showing it; 7 and 11 requests answered with a pack locator or a
 * text. A result of a dialog goes on to the callback of its page or task; a failure is shown.
 */
public final class ProfileCallback extends Callback<Object> {
	public final int kind;
	public final Object owner;

	public ProfileCallback(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
			case 20:
			case 27: {
				Object callback = ((PageFactory) owner).callback;
				if (callback instanceof Completion) {
					((Completion) callback).onSuccess(result);
				}
				return;
			}
			case 29: {
				ProfileCallback done = ((ScreenTask) owner).callback;
				if (done != null) {
					done.onSuccess(result);
				}
				return;
			}
			default:
				if (owner instanceof Completion) {
					((Completion) owner).onSuccess(result);
				}
				return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
