package app.action2;

/**
 * The listener a profile page is opened with, as Clan Setup's Create opens it (a PurchaseAction
 * that gets the chosen clan name); the page keeps it as its callback.
 */
public interface ProfileCallback {

	/** The page is open: a clan's creation (the callback of Clan Setup's Create) is asked for now. */
	void opened(app.ui11.PageFactory page);
}
