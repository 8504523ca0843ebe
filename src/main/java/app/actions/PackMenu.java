package app.actions;

import app.editing.EditorHandler;

/**
 * The pack menu of an editor: its entries act on the editor's pack, for instance building it.
 */
public class PackMenu {
	public final EditorHandler editor;

	public PackMenu(EditorHandler editor) {
		this.editor = editor;
	}
}
