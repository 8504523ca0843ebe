package app.ui.social;

import app.account.Account;
import app.account.UserId;
import app.profile2.UserActionListener;
import app.ui11.PageFactory;

/**
 * Handles the choices made about the user of a profile page: its menu's remove and block
 * entries, and loading the users that user follows.
 */
public final class UserActionHandler implements UserActionListener {
    /** The profile page whose user the choices are about. */
    public final UserProfileScreen owner;

    public UserActionHandler(UserProfileScreen owner) {
        this.owner = owner;
    }

    /**
     * A user chosen in the page's user list: that user's profile opens over the page, which loads
     * the account from its key.
     */
    @Override
    public void onSelect(UserId user) {
        PageFactory.openProfile(this.owner.context, new Account(user));
    }

    /**
     * A user taken off the page's user list: when it is the user that the page stands for, the
     * page no longer stands for one.
     */
    @Override
    public void onRemove(UserId user) {
        if (this.owner.selectedUser != null && user.equals(this.owner.selectedUser.getUserId())) {
            this.owner.selectedUser = null;
        }
    }
}
