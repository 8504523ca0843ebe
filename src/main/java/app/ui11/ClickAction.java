/*
 * Click listener for the three buttons on each account row that LoadCallback builds; item is that
 * row's account. Kind 0 filters the owner's page by the account. Kind 1 opens its relations and
 * any other kind opens its selector, each with an ActionHandler that later writes the chosen user
 * id into the page filter.
 */
package app.ui11;

import app.account.Account;
import app.callbacks.ScreenLauncher;
import app.ui8.StringListener;

public final class ClickAction implements StringListener {
    public final int kind;
    public final LoadCallback owner;
    public final Account item;

    public ClickAction(LoadCallback loadCallback, Account account, int i) {
        this.kind = i;
        this.owner = loadCallback;
        this.item = account;
    }

    @Override
    public final void onValue(String userId) {
        switch (this.kind) {
            case 0:
                this.owner.host.userFilter.setUserId(this.item.key);
                return;
            case 1: {
                LoadCallback loadCallback = this.owner;
                ActionHandler actionHandler = new ActionHandler(this, 0);
                Account account = this.item;
                PageFactory.openRelations(loadCallback.session, account, actionHandler);
                return;
            }
            default: {
                LoadCallback loadCallback2 = this.owner;
                ActionHandler actionHandler2 = new ActionHandler(this, 1);
                Account account2 = this.item;
                ScreenLauncher.openSelector(loadCallback2.session, account2, actionHandler2);
                return;
            }
        }
    }
}
