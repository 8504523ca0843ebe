package app.editor2;

import app.gameui.Callback;
import app.model3.LayoutNode;
import app.model3.TriggerManager;
import app.ui8.ChangeListener;

/**
 * Forwards list edits to the game's trigger list and reloads the game after each change.
 */
public final class PageListener implements ChangeListener, Callback {

	public final EditListDialog dialog;

	public PageListener(EditListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onChange(int index, int newItem) {
		EditListDialog dialog = this.dialog;
		dialog.game.getGameData().state.cursor.triggers.swap(index, newItem);
		dialog.game.reload();
	}

	@Override
	public void onProgress(int index) {
		EditListDialog dialog = this.dialog;
		// Only progress index 0, remove, is handled; other indices do nothing.
		switch (index) {
			case 0: {
				TriggerManager set = dialog.game.getGameData().state.cursor;
				index = dialog.list.findSelectedIndex();
				LayoutNode unit = (LayoutNode) set.triggers.get(index);
				// The unit is removed from the triggers before its name entry is removed, then the game is
				// reloaded to show the change.
				set.triggers.removeValue(unit, false);
				set.nameTable.remove(unit);
				dialog.game.reload();
			}
		}
	}
}
