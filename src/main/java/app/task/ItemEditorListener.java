package app.task;

import app.account.UserItem;

/**
 * Told of the item that an item editor has applied.
 */
public interface ItemEditorListener {

	void applyItem(UserItem item);
}
