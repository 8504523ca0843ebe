package app.profile2;

import app.account.UserId;

/**
 * Receives the users picked or removed in a list of users; both do nothing unless a subclass
 * says otherwise.
 */
public abstract class UserEventAdapter implements UserActionListener {

	@Override
	public void onSelect(UserId userId) {
	}

	@Override
	public void onRemove(UserId userId) {
	}
}
