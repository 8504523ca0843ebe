package app.ui12;

/**
 * Callback of a product page that selects items; when the page is dismissed the item screen it
 * was opened for is refreshed.
 */
public final class ItemSelection {
}
