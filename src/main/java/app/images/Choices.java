package app.images;

import app.ui7.ItemKind;

/**
 * The payment types that the payment dialog offers in its type menu: one entry for each kind of
 * card, in the order the kinds are declared.
 */
public final class Choices {
	/** The kinds of card offered, in menu order. */
	public static final ItemKind[] ITEMS = ItemKind.VALUES;

	private Choices() {
	}
}
