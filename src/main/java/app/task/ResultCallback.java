/*
 * Reports the outcome of an asynchronous request to the user, with the index choosing the message.
 * Every path first deactivates the progress label that the caller built. On success, codes 0 and 2
 * open message dialogs, 1 shows nothing, and 3, 4, 5 and the rest show a notice through the global
 * GameRegistry context. Every failure shows a throwable popup, and code 2 first wraps the error in
 * a password-recovery message.
 */
package app.task;

import app.daemon.ComponentProvider;
import app.ui.state.MessageType;
import app.error.FatalError;
import app.ui13.GameBase;
import app.gameui.Label;
import app.editor.AbstractFontRenderer;
import app.state.GameRegistry;

public final class ResultCallback extends app.async.ResultCallback {
	/**
	 * Message selector; DialogActionHandler uses 0 for the server reboot.
	 */
	public final int index;
	/**
	 * The progress label that the caller built for the request, deactivated once on either
	 * outcome.
	 */
	public final Label dialog;
	public ResultCallback(Label dialog, int index) {
		this.index = index;
		this.dialog = dialog;
	}
	@Override
	public final void onSuccess() {
		switch (index) {
			case 0 : {
				dialog.deactivate2();
				AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS,
						GameBase.translate("RebootInitiated[i18n]: Reboot Initiated"),
						GameBase.translate("RebootInitiatedETC[i18n]: A reboot has been initiated. The server will restart momentarily..."));
				break;
			}
			case 1 : {
				dialog.deactivate2();
				break;
			}
			case 2 : {
				dialog.deactivate2();
				AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS,
						GameBase.translate("PasswordSent[i18n]: Password Sent"),
						GameBase.translate("PasswordSentETC[i18n]: The recovery password has been sent to your email address. Please check your spam filter if you did not receive the email in your inbox."));
				break;
			}
			case 3 : {
				dialog.deactivate2();
				// The context is read when the reply arrives, not when the request was made, so
				// the notice depends on the state at that time.
				ComponentProvider provider = GameRegistry.context;
				if (provider != null) {
					provider.getPanel().showNotice(
							GameBase.translate("SuccessfullyStarted[i18n]: Successfully Started"));
				}
				break;
			}
			case 4 : {
				dialog.deactivate2();
				ComponentProvider provider = GameRegistry.context;
				if (provider != null) {
					provider.getPanel().showNotice(
							GameBase.translate("SuccessfullyStarted[i18n]: Successfully Started"));
				}
				break;
			}
			case 5 : {
				dialog.deactivate2();
				ComponentProvider provider = GameRegistry.context;
				if (provider != null) {
					provider.getPanel().showNotice(
							GameBase.translate("SuccessfullyDisjoined[i18n]: Successfully Disjoined"));
				}
				break;
			}
			// Like the numbered branches, this path checks the context for null and
			// skips the notice if it is unset.
			default : {
				dialog.deactivate2();
				ComponentProvider provider = GameRegistry.context;
				if (provider != null) {
					provider.getPanel().showNotice(
							GameBase.translate("SaveCompleted[i18n]: Save Completed"));
				}
				break;
			}
		}
	}
	@Override
	public final void onFailure(Exception instance) {
		switch (index) {
			case 0 : {
				dialog.deactivate2();
				AbstractFontRenderer.showThrowablePopup(instance, null);
				break;
			}
			case 1 : {
				dialog.deactivate2();
				AbstractFontRenderer.showThrowablePopup(instance, null);
				break;
			}
			case 2 : {
				dialog.deactivate2();
				// The exception is both the cause of the wrapped error and the argument for {0} in
				// its message.
				AbstractFontRenderer.showThrowablePopup(
						FatalError
								.wrap(instance,
										"ErrorDuringPasswordRecoveryX[i18n]: Error during password recovery: \"{0}\"",
										instance), null);
				break;
			}
			case 3 : {
				dialog.deactivate2();
				AbstractFontRenderer.showThrowablePopup(instance, null);
				break;
			}
			case 4 : {
				dialog.deactivate2();
				AbstractFontRenderer.showThrowablePopup(instance, null);
				break;
			}
			case 5 : {
				dialog.deactivate2();
				AbstractFontRenderer.showThrowablePopup(instance, null);
				break;
			}
			default : {
				dialog.deactivate2();
				AbstractFontRenderer.showThrowablePopup(instance, null);
				break;
			}
		}
	}
}
