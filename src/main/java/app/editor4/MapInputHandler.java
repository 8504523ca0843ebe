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
				// Saves only when the editor is not read-only, the document has a file and it has
				// changed since the last save (the saved stamp differs, as in StateEdit.isDirty).
				if (!((StateEdit) mapEditor.delegate).readOnly &&
					mapEditor.getPalette() != null && mapEditor.getPalette().context != null
						&& (((StateEdit) mapEditor.delegate).selection == null ? mapEditor.getPalette().map.defaultSettings != null : !((StateEdit) mapEditor.delegate).selection.isEqual(mapEditor.getPalette().map.defaultSettings))) {
					ScenarioEditor.save(mapEditor);
				}
			}
			return true;
		}
		return super.dispatchEvent(event, keycode, b);
	}

}
