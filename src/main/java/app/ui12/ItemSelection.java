package app.ui12;

/**
 * Callback of a product page that selects items; when the page is dismissed the item screen it
 * was opened for is refreshed.
 */
public final class ItemSelection {
	/** The item page that the selection was made on; null until the page's opener sets it. */
	public SelectionOwner owner;
}
