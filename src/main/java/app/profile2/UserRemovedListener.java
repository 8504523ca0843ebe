package app.profile2;

/**
 * Told when the current user's account has been removed from the list it was shown in.
 */
public interface UserRemovedListener {
	void onUserRemoved();
}
