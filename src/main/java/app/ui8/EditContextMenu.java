/*
 * Context menu for a text editor. showEditMenu builds five items (Cut, Copy, Paste, Delete, Select
 * All) and binds each to an EditCommand whose kind picks the action. It then places the menu at an
 * offset from the editor's screen position. Every menu built here starts with skipNext set, and
 * dragAt ignores drag input while it stays set; the first drag event with no pointers down clears
 * it and is itself passed on.
 */
package app.ui8;

import app.advice.DefaultWidget;
import app.advice.TextWidgetBase;
import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.input.PointerTracker;
import app.layout.ComponentBase;
import app.menu2.ItemGroup;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui3.StateMenuItem;
import app.shortcuts.Shortcut;

public final class EditContextMenu extends MenuButton {
	public final int kind;
	public boolean skipNext;

	public EditContextMenu(ComponentBase content, int mode) {
		super(content);
		this.kind = mode;
	}

	public static void showEditMenu(EditorBase target, int dx, int dy) {
		((TextWidgetBase) target.getModel()).getClass();
		ScaleEffect transition = AbstractStyleParser.linearTransition;

		DefaultWidget menuButton = new DefaultWidget(((AbstractStyleParser) Diagnostics.currentGame));

		EditContextMenu menuButton2 = new EditContextMenu(menuButton, 0);
		menuButton2.skipNext = true;

		ItemGroup menuBase = new ItemGroup(5);

		String cutLabel = GameBase.translate("Cut[i18n]: Cut");
		MenuItemBase item1 = new EditMenuItem(cutLabel, target, 1);
		// EditCommand kind 1 copies the selection to the clipboard and then deletes it.
		item1.bind(new EditCommand(target, 1), Shortcut.CUT);
		menuBase.addItem(item1);

		String copyLabel = GameBase.translate("Copy[i18n]: Copy");
		item1 = new EditMenuItem(copyLabel, target, 2, false);
		item1.bind(new EditCommand(target, 2), Shortcut.COPY);
		menuBase.addItem(item1);

		String pasteLabel = GameBase.translate("Paste[i18n]: Paste");
		// Paste is a StateMenuItem, so the selection checks of EditMenuItem.isEnabled do not apply
		// to it.
		MenuItemBase item2 = new StateMenuItem(pasteLabel, null, 3);
		item2.bind(new EditCommand(target, 3), Shortcut.PASTE);
		menuBase.addItem(item2);

		copyLabel = GameBase.translate("Delete[i18n]: Delete");
		item1 = new EditMenuItem(copyLabel, target, 3);
		// Enabled only with a selection (mode 3), but runs kind 4, deleteSelectionOrChar, and has
		// no shortcut.
		item1.bind(new EditCommand(target, 4), null);
		menuBase.addItem(item1);

		pasteLabel = GameBase.translate("SelectAll[i18n]: Select All");
		// Mode 0 keeps Select All enabled until the whole text is selected; kind 5 selects from 0
		// to the buffer length.
		item1 = new EditMenuItem(pasteLabel, target, 0);
		item1.bind(new EditCommand(target, 5), Shortcut.SELECT_ALL);
		menuBase.addItem(item1);

		menuButton2.setItems(menuBase);
		// Offsets are relative to the editor: dx 10 with screen x 100 places the menu at x 110.
		target.placeChild(menuButton2, dx + target.getScreenX(), dy + target.getScreenY());
	}

	@Override
	public final boolean dragAt(int pointerId, boolean pressed, float pressure, int x, int y, PointerTracker pointer) {
		// Both kinds take the same path: clear the skip once no pointers are down, then forward
		// unless still skipping.
		switch (this.kind) {
		case 0:
			if (pointer.pointerCount == 0) {
				this.skipNext = false;
			}
			if (!this.skipNext) {
				return super.dragAt(pointerId, pressed, pressure, x, y, pointer);
			}
			break;
		default:
			if (pointer.pointerCount == 0) {
				this.skipNext = false;
			}
			if (!this.skipNext) {
				return super.dragAt(pointerId, pressed, pressure, x, y, pointer);
			}
			break;
		}
		// A skipped drag is not handled.
		return false;
	}

}
