/*
 * Shows a translated "Logged In" message when its onLoggedIn is called.
 */
package app.menu;

import app.ui13.GameBase;
import app.state.GameRegistry;

public final class LoggedInNotifier extends GameBase {
   @Override
   public final void onLoggedIn() {
      GameRegistry.context.getPanel().showMessage(GameBase.translate("LoggedIn[i18n]: Logged In"));
   }
}
