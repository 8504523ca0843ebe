package platformconfig;

import app.client.Inventory;

/**
 * Adds nothing to Inventory; it exists as its own type.
 */
public final class DefaultCatalog extends Inventory {
}
