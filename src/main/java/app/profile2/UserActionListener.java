package app.profile2;

import app.account.UserId;

/**
 * Callback for selecting or removing a user by id.
 */
public interface UserActionListener {

	void onSelect(UserId userId);

	void onRemove(UserId userId);

}
