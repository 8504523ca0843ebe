/*
 * On toggle-off, opens a yes/no inquiry: action 0 asks whether to invite the user to the clan, and
 * any other value asks whether to request joining. The chosen button is handled by an
 * `ActionListener` holding this object, with code 27 for invite and 28 for join.
 */
package app.profile2;

import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;

public final class ClanInviteAction extends StateListenerAdapter {
   public final int action;
   public final UserMenuScreen clanContext;
   public final Button clanList;

   @Override
   public final void onToggleOff() {
      // Only 0 selects the invite dialog; every other value falls to the join request.
      switch(this.action) {
      case 0:
         String inviteTitle = GameBase.translate("InviteToClan[i18n]: Invite to Clan");
         String inviteMessage = GameBase.translate("InviteToClanETC[i18n]: Do you really want to invite the user to your clan?");
         AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, inviteTitle, inviteMessage, new ActionListener(this, 27), new CharSequence[]{GameBase.translate("Invite[i18n]: Invite"), GameBase.translate("Cancel[i18n]: Cancel")});
         return;
      default:
         String joinTitle = GameBase.translate("JoinClan[i18n]: Join Clan");
         String joinMessage = GameBase.translate("JoinClanETC[i18n]: Do you really want to request to join the clan?");
         AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, joinTitle, joinMessage, new ActionListener(this, 28), new CharSequence[]{GameBase.translate("Petition[i18n]: Petition"), GameBase.translate("Cancel[i18n]: Cancel")});
      }
   }

   /**
    * The action code is fixed at construction and chooses the dialog on every toggle-off.
    */
   public ClanInviteAction(UserMenuScreen clanGui, Button top, int action) {
      this.action = action;
      this.clanContext = clanGui;
      this.clanList = top;
   }
}
