package handlers;

import app.avatar2.AvatarEditorDialog;
import app.menu2.IndexedClickListener;

/**
 * Listener of a dialog's buttons; kind picks the dialog, and target is the view that owns it.
 * <ul>
 * <li>1: the avatar editor (an {@link AvatarEditorDialog}): Apply (button 0) closes the editor,
 * whose selector has already handed its choice on through the selector's action; dismissing the
 * dialog closes it as well.</li>
 * </ul>
 */
public final class DialogAction implements IndexedClickListener {
	/** The view that owns the dialog. */
	public final Object target;
	public final int kind;

	public DialogAction(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	/** A dismissed dialog closes. */
	@Override
	public final void onClick() {
		switch (kind) {
			default:
				((AvatarEditorDialog) target).dialog.close();
				return;
		}
	}

	@Override
	public final void onIndexClick(int index) {
		switch (kind) {
			default:
				if (index == 0) {
					((AvatarEditorDialog) target).dialog.close();
				}
				return;
		}
	}
}
