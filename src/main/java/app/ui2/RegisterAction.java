/*
 * Handles the register button of the login screen when it toggles off. It reads the four text
 * fields and refuses if the session is already ready or the passwords differ. Otherwise it
 * disables login and starts a registration job. Without an email the job is scheduled directly;
 * with one, the email is checked for an @ and sent over the presence channel first, and the job is
 * passed to the callback that handles that reply.
 */
package app.ui2;

import app.async.Callback;
import app.async.Priority;
import app.collect.TextBuilder;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.error.AppException;
import app.rota.ManagerDelegate;
import app.io.RequestWriter;
import app.config.ConfigReport;
import app.channel.Channel;
import text.markup.StringUtils;
import app.task.TaskCallback;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.StateListenerAdapter;
import chat.UserManager;

public final class RegisterAction extends StateListenerAdapter
{
	public final LoginScreen screen;

	public final ImageButton nameField;
	public final ImageButton passwordField;
	public final ImageButton confirmField;
	public final ImageButton emailField;

	public RegisterAction(final LoginScreen screen, final ImageButton nameField, final ImageButton passwordField,
		final ImageButton confirmField, final ImageButton emailField)
	{
		this.screen = screen;
		this.nameField = nameField;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.emailField = emailField;
	}

	@Override
	public final void onToggleOff() {
		
		final LoginScreen loginScreen = this.screen;
		final UserManager theme = loginScreen.theme;
		// Registration is refused with an error popup while the session reports ready.
		if (theme.ready) {
			final String translate = GameBase
					.translate("ErrorRegisteringExistingAccountETC[i18n]: You already have an active account and cannot register another account.");
			final Throwable cause = null;
			AbstractFontRenderer.showErrorPopup(translate, cause);
		}
		else {
			final ImageButton nameField = this.nameField;
			final ImageButton passwordField = this.passwordField;
			final ImageButton confirmField = this.confirmField;
			final ImageButton emailField = this.emailField;
			// Every field is trimmed, so leading or trailing spaces in the password are dropped
			// before it is compared and sent.
			final String login = ((TextBuilder) nameField.getText()).toString();
			final String ellipsis = StringUtils.ellipsis;
			final String strippedLogin = login.trim();
			final String password = ((TextBuilder) passwordField.getText()).toString().trim();
			final String passwordConfirmation = ((TextBuilder) confirmField.getText()).toString().trim();
			final String email = ((TextBuilder) emailField.getText()).toString().trim();
			if (!passwordConfirmation.equals(password)) {
				final String message = GameBase
						.translate("PasswordDoesNotMatchETC[i18n]: Password does not match.");
				final Throwable cause = null;
				AbstractFontRenderer.showErrorPopup(message, cause);
			}
			else {
				// The login controls are disabled before any request starts. In this method, only
				// the email-failure path below turns them back on.
				LoginScreen.setLoginDisabled(loginScreen, true);

				// call the remote service
				final BackgroundJob offloading = new BackgroundJob(this,
						strippedLogin, 
						password, 
						email, 0);

				// With no email the registration job is scheduled at once. Otherwise the email is
				// sent first, and a TaskCallback holds the job.
				if ("".equals(email)) {
					ConfigReport.getApp().schedule(offloading, Priority.STD);
				}
				else {
					// register account
					try {
						final UserManager theme1 = screen.theme;
						final Callback cbe = new TaskCallback(
								this, offloading, 7);
						final String address;
						if (email == null) {
							address = null;
						}
						else {
							// An address without an @ throws here. The outer catch then re-enables
							// the form, logs the error and shows a popup.
							if (!email.contains("@")) {
								throw new AppException(
										"EmailDoesNotContainAtMarkETC[i18n]: Email address does not contain an @-mark.",
										null, 0);
							}
							address = email.trim();
						}
						final Channel channel = theme1.presenceChannel;
						try {
							// Request fields go out in a fixed order: opcode byte, flag, count,
							// address. finish is called before send.
							final RequestWriter request = channel.newMessage();
							request.writeByte((byte) 1);
							request.writeBoolean(true);
							request.writeInt(1);
							request.writeString(address);
							request.finish();
							request.send(new ManagerDelegate(cbe, 8));
						} catch (final Exception ex) {
							// Send failures go to the TaskCallback instead of the outer catch, so
							// the form stays disabled on this path.
							cbe.fail(ex);
						}
					} catch (final Exception cbe) {
						LoginScreen.setLoginDisabled(loginScreen, false);
						Diagnostics.logSevere("Email parsing error.", cbe);

						AbstractFontRenderer.showThrowablePopup(cbe, null);
					}

				}
			}
		}
	}

}
