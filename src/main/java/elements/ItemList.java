package elements;

import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * Rows of items laid out along one axis, emptied and refilled as their content changes.
 */
public final class ItemList extends LinearLayout {
	public ItemList(Orientation orientation, int capacity) {
		super(orientation, capacity);
	}

	public final void removeAll() {
		removeAllChildren();
	}
}
