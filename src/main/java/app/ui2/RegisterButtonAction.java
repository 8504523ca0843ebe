/*
 * Reacts to a toggle-off event on the login screen in one of two ways, set by mode. Mode 0
 * disables the login controls and submits the trimmed username and password through the screen's
 * user manager, with a FailureHandler receiving the result. Any other mode starts registration: it
 * refuses if an account is already online, otherwise it disables login and sends a request
 * carrying a new session over the server connection. Every registration failure is routed into one
 * DispatchCallback.
 */
package app.ui2;

import app.account.Session;
import app.collect.TextBuilder;
import app.editor.AbstractFontRenderer;
import app.error.FatalError;
import app.network.BaseNetworkService;
import app.rota.ManagerDelegate;
import task.DispatchCallback;
import app.task.FailureHandler;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import app.async.Callback;
import chat.UserManager;
import connection.ServerConnection;
import net.fenvalor.ServerPlayer;
import app.io.RequestWriter;
import text.markup.StringUtils;

public final class RegisterButtonAction extends StateListenerAdapter
{
  public final LoginScreen screen;
  public final int mode;

  public RegisterButtonAction(LoginScreen loginListener, final int mode)
  {
    this.mode = mode;
    this.screen = loginListener;
  }

  @Override
  public final void onToggleOff()
  {
    LoginScreen screen = this.screen;
    switch (mode)
    {
      case 0:

        // Login is disabled while the request runs; the busy indicator tracks progress.
        LoginScreen.setLoginDisabled(screen, true);

        TextBuilder username = ((TextBuilder) screen.usernameField.getText());
        String loginUsername = username.toString();
        String nonAffiliate = StringUtils.ellipsis;
        // Both fields are trimmed, so surrounding spaces are not sent; the trimmed values are also
        // handed to the FailureHandler.
        String name = loginUsername.trim();
        String password = ((TextBuilder) screen.passwordField.getText()).toString().trim();

        UserManager networkService = screen.theme;
        networkService.login(new FailureHandler(this, name, password, 4), name, password, true, screen.busy);

        return;

      default:

        boolean hasAccount = screen.theme.isOnline();

        if (hasAccount)
        {
          AbstractFontRenderer.showErrorPopup(GameBase.translate("ErrorRegisteringExistingAccountETC[i18n]: You already have an active account and cannot register another account."), null);

          return;
        }

        LoginScreen.setLoginDisabled(screen, true);

        BaseNetworkService logic = screen.theme;
        Callback callback2 = new DispatchCallback(this, 11);

        ServerConnection server = (ServerPlayer) logic.connection;

        // If this system property is set to any value, registration fails immediately through the
        // same callback without contacting the server.
        String lab = System.getProperty("com.noblemaster.lib.prop.lab");
        if (lab != null)
        {
          FatalError error = new FatalError("Registration: disabled for LAB-tests.", null, 0);
          callback2.onFailure(error);

          return;
        }

        // Any exception while writing or sending the request goes to the same callback, so the
        // caller sees a single failure path.
        try
        {
          RequestWriter stream = server.beginStreamRequest();
          stream.writeByte((byte) 50);

          Session session = Session.create();
          Session.CODEC.write(stream, session);

          ManagerDelegate handler = new ManagerDelegate(callback2, 3);
          stream.send(handler);
        }
        catch (Exception ex)
        {
          callback2.onFailure(ex);
        }

        return;
    }
  }
}
