package handlers;

import app.async.Callback;
import app.avatar2.AsyncCallback;
import app.avatar2.AvatarEditorDialog;
import app.gameui.Label;

/**
 * Receives the server's answer to a request that a callback of the avatar screens sent; kind picks
 * the request, and owner is that callback.
 * <ul>
 * <li>1: an avatar feature sent from the avatar editor (owner the {@link AsyncCallback} of kind 1,
 * whose context is the editor's {@link DialogAction}): on success the progress label goes and the
 * editor closes; a failure goes back to the owner, which shows it and enables Apply again.</li>
 * </ul>
 */
public final class ResultAction extends Callback<Object> {
	public final AsyncCallback owner;
	public final int kind;

	public ResultAction(AsyncCallback owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
			default: {
				((Label) owner.owner).deactivate2();
				((AvatarEditorDialog) ((DialogAction) owner.context).target).dialog.close();
				return;
			}
		}
	}

	@Override
	public void onFailure(Exception error) {
		owner.onFailure(error);
	}
}
