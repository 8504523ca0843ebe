package app.ui12;

import binding.ItemBinding;

/**
 * An action bound to the objects of a list row; bound holds them (the item, its button, the
 * options and the screen that shows it).
 */
public final class BoundAction {
	public final ItemBinding bound;

	public BoundAction(ItemBinding bound) {
		this.bound = bound;
	}
}
