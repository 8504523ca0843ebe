/*
 * Runs one of four group actions for a ProfileMenuScreen, chosen by actionId: editing the
 * username, editing the profile, loading the group's rating, or asking to leave the group. Ids 0
 * to 2 have their own cases, and every other id shows the leave question. The two editors and the
 * question report back through Dispatcher objects built from this task with ids 4, 5 and 6.
 */
package app.profile2;

import app.account.Account;
import app.account.Room;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.screens.ScreenLauncher;
import app.ui.state.MessageType;
import app.ui8.StateListenerAdapter;
import app.ui11.PageFactory;
import app.ui13.GameBase;

/** Group actions of the profile menu, chosen by actionId. */
public final class GroupActionTask extends StateListenerAdapter {
  public final int actionId;
  public final ProfileMenuScreen target;

  public GroupActionTask(ProfileMenuScreen profileMenuScreen, int i) {
    this.actionId = i;
    this.target = profileMenuScreen;
  }

  @Override public final void onToggleOff() {
    ProfileMenuScreen screen = this.target;
    switch (this.actionId) {
      case 0:
        // Id 4 lets the username editor's result come back to this task. Passing false matches the
        // other call of openUsernameEditor, in ReportDataTask.
        Dispatcher dispatcher = new Dispatcher(this, 4);
        PageFactory.openUsernameEditor(
            screen.session, screen.groupToggle.user, false, dispatcher);
        return;
      case 1:
        Dispatcher dispatcher1 = new Dispatcher(this, 5);
        ComponentProvider context2 = screen.session;
        Account account2 = screen.groupToggle.user;
        Room room2 = screen.groupToggle.clan;
        PageFactory.openProfileEditor(
            dispatcher1, context2, account2, room2);
        return;
      case 2:
        ScreenLauncher.loadRating(screen.session, screen.clan);
        return;
      default:
        // The dialog only asks the question. Whatever follows a choice is handled by the
        // Dispatcher with id 6, which gets the two translated labels in the order Desert, Cancel.
        AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY,
            GameBase.translate("DesertTheGroupQUE[i18n]: Desert the Group?"),
            GameBase.translate("LeaveTheGroupETC[i18n]: Do you really want to leave the group?"),
            new Dispatcher(this, 6),
            new CharSequence[] {
                GameBase.translate("Desert[i18n]: Desert"), GameBase.translate("Cancel[i18n]: Cancel")
            });
    }
  }
}
