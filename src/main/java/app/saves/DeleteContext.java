package app.saves;

import app.collect.ItemArray;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.save.SaveSlot;
import app.ui12.ScreenHolder;
import app.ui12.TaskScreen;

/**
 * What deleting one saved game from a list of saves needs: the save's slot, the saves it is taken
 * from, the list and the entry that shows it, and the more button and paging of that list (the
 * more button is null when the list has no paging).
 */
public final class DeleteContext {
	public SaveSlot slot;
	public ItemArray saves;
	public LinearLayout list;
	public ScreenHolder entry;
	public AlignedWidget moreButton;
	public TaskScreen paging;
}
