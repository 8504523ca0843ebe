package app.events2;

import app.graphics.Batch;

/**
 * A listener that also answers index and count queries over its items.
 */
public interface ItemSource extends Listener {
	int getValueAt(int touchY);

	int getLength();

	int indexOfItem(int index);

	int getCount();

	void onElementAdded(Batch item);
}
