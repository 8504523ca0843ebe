package app.editor4;

import app.boot.StateEdit;
import app.editor2.ScenarioEditor;
import app.menu2.DropdownMenu2;
import app.shortcuts.KeyCode;
import app.ui3.MultiListener;

/**
 * Input-Handler that saves the map on Ctrl+S.
 */
public final class MapInputHandler extends DropdownMenu2 {
	public final ScenarioEditor mapEditor;

	public MapInputHandler(final ScenarioEditor listener) {
		super();
		this.mapEditor = listener;
	}

	@Override
	public boolean dispatchEvent(MultiListener event, KeyCode keycode,
			boolean b) {
		// Ctrl+S is always consumed, even when no save happens, so it never reaches the delegate.
		if (event.isCtrlDown() && keycode == KeyCode.S) {
			// Saving happens only when b is false; when b is true the key is consumed without
			// saving.
			if (b) {
				// nop
			} else {
				// Saves only when the editor is not read-only, the current row has data and the
				// row's id is not selected.
				if (!((StateEdit) mapEditor.delegate).readOnly &&
					mapEditor.currentRow() != null && mapEditor.currentRow().data != null
						&& !((StateEdit) mapEditor.delegate).selection.isSelected(mapEditor.currentRow().ref.id)) {
					ScenarioEditor.save(mapEditor);
				}
			}
			return true;
		}
		return super.dispatchEvent(event, keycode, b);
	}

}
