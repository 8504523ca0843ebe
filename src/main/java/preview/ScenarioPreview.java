package preview;

import app.editor2.ScenarioEditor;
import app.graphics.Clock;
import app.model4.ContentView;

/**
 * Preview of the scenario open in the scenario editor: the icon of its campaign, kept up to date
 * as the icon is changed.
 */
public final class ScenarioPreview extends ContentView {
	public final ScenarioEditor editor;

	public ScenarioPreview(ScenarioEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void update(Clock clock) {
		// setCanvas ignores the icon that is shown already.
		setCanvas(editor.getBundle().map.info.icon);
		super.update(clock);
	}
}
