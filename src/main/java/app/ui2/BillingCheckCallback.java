/*
 * Handles the result of a check tied to a load task. On success it compares the username saved in
 * game settings with the one the task carries, then either refreshes or shows a multiple-accounts
 * warning whose dismissal refreshes through LoginRetryAction mode 0. On failure it shows the
 * exception in a popup whose action is LoginRetryAction mode 1. Resources are preloaded after
 * every success, whichever path was taken.
 */
package app.ui2;

import app.client.GameSettings;
import app.editor.AbstractFontRenderer;
import app.editor2.RefreshHandler;
import app.flags.AccessPolicy;
import app.stats.ResourceInitializer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.async.ResultCallback;
import app.tasks2.LoadTask;

public final class BillingCheckCallback extends ResultCallback
{
  public final com.android.billingclient.api.d purchase;
  public final boolean multiAccountLogout;

  public BillingCheckCallback(com.android.billingclient.api.d load, boolean multiAccountLogout)
  {
    this.purchase = load;
    this.multiAccountLogout = multiAccountLogout;
  }

  @Override
  public final void onFailure(Exception ex)
  {
    AbstractFontRenderer.showThrowablePopup(ex, new LoginRetryAction(this, 1));
  }

  @Override
  public final void onSuccess()
  {
    com.android.billingclient.api.d loadTask = this.purchase;
    LoginComponent login = (LoginComponent)((LoadTask) loadTask.b).first;
    String loginUsername = ((GameSettings) login.services.settingsProvider).loginUsername;

    LoadTask localAccount = (LoadTask) loadTask.b;

    String localUsername = (String) loadTask.c_2;

    // A mismatch needs both names present and different; if either is null or they match, the task
    // just refreshes. Even on a mismatch, multiAccountLogout skips the warning and refreshes
    // directly.
    if(loginUsername != null && localUsername != null && !loginUsername.equals(localUsername))
    {

      if (multiAccountLogout)
      {
        ((RefreshHandler)localAccount.third).refresh();
      }
      else
      {
        MessageType type = MessageType.WARNING;
        AbstractFontRenderer.showDialogWithCallback(type, GameBase.translate("MultipleAccounts[i18n]: Multiple Accounts"), GameBase.formatTranslated("MultipleAccountsWarningETC[i18n]: You appear to be using multiple accounts which is against our fair-play policy, i.e. no cheating. Accounts not following the guidelines will be closed.\n\nPlease contact the {LINK:{0}}moderators{/LINK} if you think your received this message in error and explain your situation.", "mail://" + AccessPolicy.CREW_LEAVE), new LoginRetryAction(this, 0));
      }
    }
    else
    {
      ((RefreshHandler)localAccount.third).refresh();
    }

    ResourceInitializer.preloadResources();

    return;
  }
}
