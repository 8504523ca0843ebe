package app.ui12;

/**
 * Callback of a selection page; dismissing the page closes the parent selection's page.
 */
public final class SelectionCallback {
	/** The selection that this page was opened from; null until the page's opener sets it. */
	public SelectionParent parent;
}
