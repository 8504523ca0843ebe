package app.ui.social;

/**
 * Handles the choices made about the user of a profile page: its menu's remove and block
 * entries, and loading the users that user follows.
 */
public final class UserActionHandler {
    /** The profile page whose user the choices are about. */
    public final UserProfileScreen owner;

    public UserActionHandler(UserProfileScreen owner) {
        this.owner = owner;
    }
}
