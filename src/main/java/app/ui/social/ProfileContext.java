package app.ui.social;

import actions.Action;
import app.account.Account;
import app.daemon.ComponentProvider;

/**
 * What a profile row in a user list works with: the profile page it opens, the user who is
 * logged in, and the action its choices run through. A user list sorts its profile rows ahead of
 * any other row.
 */
public class ProfileContext {
    /** The profile page of the row's user. */
    public Object page;

    /** The context of the user who is logged in, with its network manager. */
    public ComponentProvider channel;

    /** The user who is logged in. */
    public Account currentUser;

    /** The action the row's choices run through, or null. */
    public Action callback;

    public ProfileContext(Object page, Account currentUser, Action callback) {
        this.page = page;
        this.currentUser = currentUser;
        this.callback = callback;
    }
}
