/*
 * Opens a profile page when toggled off. Kind 0 opens the session's signed-in user and any other
 * kind opens the session's clan team; nothing happens when that id is null. target's
 * contextProvider is cast to NetworkManager, so it must be one.
 */
package app.ui2;

import app.account.Account;
import app.account.UserId;
import app.ui8.StateListenerAdapter;
import app.daemon.ComponentProvider;
import app.network.NetworkManager;
import app.ui11.PageFactory;

public final class NavigateAction2 extends StateListenerAdapter {

  public final int kind;
  public final ComponentProvider target;

  @Override
  public final void onToggleOff() {
    switch (kind) {
      case 0:
        ComponentProvider clan = target;
        UserId c = ((NetworkManager) clan.contextProvider).session.getUser();
        if (c != null) {
          PageFactory.openProfile(clan, new Account(c));
          return;
        } else {
          return;
        }
      default:
        clan = target;
        c = ((NetworkManager) clan.contextProvider).session.getClanTeam();
        if (c != null) {
          PageFactory.openProfile(clan, new Account(c));
          return;
        } else {
          return;
        }
    }
  }

  public NavigateAction2(ComponentProvider target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

}
