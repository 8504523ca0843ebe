package app.ui12;

/**
 * The item page that an item selection was made on: its task's target is the item screen that is
 * refreshed when the selection's page is dismissed.
 */
public final class SelectionOwner {
	public Object task;
}
