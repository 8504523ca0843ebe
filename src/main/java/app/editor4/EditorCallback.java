/*
 * Receives a dialog's chosen component provider, stores it as the owning action's editor map info,
 * then reloads that editor's palette.
 */
package app.editor4;

import app.daemon.ComponentProvider;

import app.editor2.ScenarioEditor;

public final class EditorCallback implements TemplateCallback {

	public EditorCallback(EditorAction c) {
		this.owner = c;
	}

	public final EditorAction owner;
	
	@Override
	public void accept(ComponentProvider p) {
		final ScenarioEditor b = this.owner.editor;

		b.setMapInfo(p);

		b.getPalette().reload();
	}	
}
