package app.task;

import app.menu2.ListMenu;
import app.version.ScreenHolder;

/**
 * The editor of a user item: its dialog, whose first button applies the item, and the holder of
 * the reference to the listener that is told of the applied item.
 */
public final class ItemEditor {
	public final ScreenHolder template;
	public final ListMenu itemView;

	public ItemEditor(ScreenHolder template, ListMenu itemView) {
		this.template = template;
		this.itemView = itemView;
	}
}
