package app.task;

import app.awards.AwardEditorScreen;
import app.editor.AbstractFontRenderer;
import app.menu2.IndexedClickListener;
import app.profile2.PasswordChangeScreen;
import app.profile2.UserAdministrationScreen;
import app.ui13.GameBase;

/**
 * Click listener of a screen's controls and dialog; kind picks the screen and the branch, and
 * owner must be that screen.
 * <ul>
 * <li>16: award editor's Apply closes the editor menu.</li>
 * <li>22: password change: Change checks that both fields match, sends the new password and closes
 * the dialog.</li>
 * <li>26: user administration: Update and Cancel close the dialog; Update sends the account.</li>
 * <li>28: game setup screen: when it is done, next runs.</li>
 * </ul>
 */
public final class ScreenAction extends TaskState implements IndexedClickListener, Runnable {
    public final Object owner;
    /** Runs once the action is done (kind 28: after the game setup screen). */
    public Runnable next;

    public ScreenAction(final Object owner, final int kind) {
        super(owner, kind);
        this.owner = owner;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void run() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        switch (kind) {
            case 16:
                ((AwardEditorScreen) owner).editor.refreshState();
                break;
            case 22: {
                final PasswordChangeScreen screen = (PasswordChangeScreen) owner;
                final String password = screen.newPassword.getTextString();
                final String confirm = screen.confirmPassword.getTextString();
                if (password == null || !password.equals(confirm)) {
                    AbstractFontRenderer.showErrorPopup(GameBase.translate("PasswordsDoNotMatch[i18n]: The passwords do not match."), null);
                    return;
                }
                // the new password goes to the server; its answer updates the saved login (FailureHandler 23)
                final app.gameui.Label saving = AbstractFontRenderer.showLoading(GameBase.translate("saving[i18n]: saving"), false);
                ((app.network.NetworkManager) screen.session.contextProvider).session.changePassword(new FailureHandler(new Border(screen), password, saving, 23), password);
                screen.window.refreshState();
                break;
            }
            case 26: {
                final UserAdministrationScreen screen = (UserAdministrationScreen) owner;
                screen.window.refreshState();
                if (index == 0) {
                    // Update: the account with the mode and tier chosen goes to the server; then its
                    // details (FailureHandler 24) and the ban toggles that changed (ResultCallback 8)
                    final app.account.Account account = (app.account.Account) app.account.Account.CODEC.copyOf(screen.userPanel);
                    account.mode = app.account.AccountMode.ALL[screen.modeList.getSelectedIndex()];
                    account.tier = app.account.AccountTier.ALL[screen.tierList.getSelectedIndex()];
                    final app.gameui.Label saving = AbstractFontRenderer.showLoading(GameBase.translate("saving[i18n]: saving"), false);
                    ((app.network.NetworkManager) screen.tabs.contextProvider).session.sendClanInfo(
                            new app.action2.DeferredCallback(new FailureHandler(new Border(screen), screen.actions, saving, 24), 0), account);
                }
                break;
            }
            case 28:
                if (next != null) {
                    next.run();
                }
                break;
            default:
                break;
        }
    }
}
