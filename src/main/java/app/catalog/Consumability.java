package app.catalog;

/**
 * Whether a bought catalog item is used up (and can be bought again) or is owned for good.
 */
public enum Consumability {
	CONSUMABLE,
	CONSUMABLE_NOT
}
