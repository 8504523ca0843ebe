package app.payment;

/**
 * What a user-management request is made from: the panel that shows the users (a
 * UserManagementPanel), whose screen tells the user once the request succeeded, such as
 * "User Unblocked".
 */
public final class Payment {
	public final Object panel;

	public Payment(Object panel) {
		this.panel = panel;
	}
}
