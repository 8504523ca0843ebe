package app.scenario;

import app.editor2.ScenarioEditor;
import app.menu2.PopupWidget;

/**
 * The file panel of the scenario editor: project loads and saves go through its editor, and its
 * popup is shown on request.
 */
public final class ScenarioPanel {
	public final ScenarioEditor editor;
	public PopupWidget popup;

	public ScenarioPanel(ScenarioEditor editor) {
		this.editor = editor;
	}
}
