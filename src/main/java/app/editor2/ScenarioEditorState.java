package app.editor2;

import app.collect.ObjectList;
import app.ui8.ListMenu;

/**
 * What the scenario step editor's buttons read: the list of steps and its menu, the task still
 * running (dropped once it finishes), and the append and finish buttons, which are enabled only
 * while the last step is selected.
 */
public final class ScenarioEditorState {

	public final ListMenu list;
	public final ObjectList items;
	public Object pendingTask;
	public Object appendButton;
	public Object finishButton;

	public ScenarioEditorState(ListMenu list, ObjectList items) {
		this.list = list;
		this.items = items;
	}
}
