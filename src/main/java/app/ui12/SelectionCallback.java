package app.ui12;

/**
 * Callback of a selection page; dismissing the page closes the parent selection's page.
 */
public final class SelectionCallback {
}
