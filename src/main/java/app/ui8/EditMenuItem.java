/*
 * Edit menu item whose enabled state is worked out from its editor on each isEnabled call, by
 * mode. Mode 0 is enabled unless the whole text is already selected, modes 1 to 3 need a
 * selection, and any other mode needs non-null text.
 */
package app.ui8;

import app.menu2.MenuItemBase;

public final class EditMenuItem extends MenuItemBase {
	public final EditorBase editor;
	public final int mode;

	@Override
	public final boolean isEnabled() {
		EditorBase editor = this.editor;
		boolean enabled = false;
		switch (mode) {
		case 0:
			// Select All is disabled only when the selection already spans the whole text
			boolean allSelected = false;
			if (editor.getText() != null) {
				int selectionMin = editor.getSelectionMin();
				int cursor = editor.getCursorPosition();
				// The distance between getSelectionMin() and the cursor counts as the selection
				// length. Example: a 5-char text with min 0 and cursor 5 gives 5, so the item is
				// disabled.
				int dist = selectionMin - cursor;
				int absDist = dist;
				if (dist < 0) {
					absDist = -dist;
				}

				if (absDist >= editor.getTextBuffer().length()) {
					allSelected = true;
				}
			}
			return !allSelected;
		case 1:
			if (editor.hasSelection()) {
				enabled = true;
			}
			break;
		case 2:
			if (editor.hasSelection()) {
				enabled = true;
			}
			break;
		case 3:
			boolean hasSelection = editor.hasSelection();
			enabled = hasSelection;
			break;
		default:
			if (editor.getText() != null) {
				enabled = true;
			}
			break;
		}
		
		return enabled;
	}

	public EditMenuItem(String caption, EditorBase editor, int mode) {
		super(caption, null);
		this.mode = mode;
		this.editor = editor;
	}
	public EditMenuItem(String caption, EditorBase editor, int mode, boolean unused) {
		super(caption, '\u0010');
		this.mode = mode;
		this.editor = editor;
	}
}
