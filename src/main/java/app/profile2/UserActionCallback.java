/*
 * Result callback for a user action taken from a dialog: both outcomes first hide the panel. On
 * success, mode 0 shows a User Added notice and every other mode shows User Rejected; on failure,
 * every mode shows the exception in a popup.
 */
package app.profile2;

import app.async.ResultCallback;
import app.editor.AbstractFontRenderer;
import app.callbacks.StateUpdater;
import app.dialogs.DialogPanel;
import app.ui13.GameBase;

public final class UserActionCallback extends ResultCallback {
	public final DialogPanel panel;
	public final ChildSlots owner;
	public final int mode;

	public UserActionCallback(ChildSlots avatarBox, DialogPanel panel, int mode) {
		this.mode=mode;
		this.owner = avatarBox;
		this.panel = panel;
	}

	@Override
	public final void onSuccess() {
		switch(mode){
		case 0:
			panel.hide();
			((AmmoInfo) ((StateUpdater) owner.host).target).root.getNotifier().showSuccess(GameBase.translate("UserAdded[i18n]: User Added"));
			break;
		default:
			panel.hide();
			((AmmoInfo) ((StateUpdater) owner.host).target).root.getNotifier().showSuccess(GameBase.translate("UserRejected[i18n]: User Rejected"));
			break;
		}
	}

	@Override
	public final void onFailure(Exception exception) {
		switch(mode){
		case 0:
		panel.hide();
		AbstractFontRenderer.showThrowablePopup(exception, null);
		break;
		default:
			panel.hide();
			AbstractFontRenderer.showThrowablePopup(exception, null);
			break;
		}
	}
}
