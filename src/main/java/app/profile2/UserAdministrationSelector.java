package app.profile2;

/**
 * The page that the user administration opened to pick users for one of the account's relations:
 * content is the page (a PageFactory) whose binding holds the users panel that a chosen user joins.
 */
public final class UserAdministrationSelector {
	/** The page of the selector; null until it is shown. */
	public Object content;
}
