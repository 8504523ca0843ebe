package app.mods;

import app.editor.EditorPane;

/**
 * A mod as the editor lists it: the entry that a mod's menu is opened for, with the pane that
 * edits the mod.
 */
public final class ModEntry {

	public final EditorPane pane;

	public ModEntry(EditorPane pane) {
		this.pane = pane;
	}
}
