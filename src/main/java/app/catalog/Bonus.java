package app.catalog;

/**
 * The bonus shown with a product: an amount (in percent; -100 makes the product free, which
 * only non-consumables may be), with an optional label and note.
 */
public final class Bonus {
	public int amount;
	public String label;
	public String note;
}
