package app.profile2;

import app.account.UserId;

/**
 * The confirmation of a relation change (add or block) of the user's actions popup: the popup and
 * the user whose relation session changes.
 */
public final class YesNoDialog {
	public UserActionsPanel panel;
	public UserId user;
}
