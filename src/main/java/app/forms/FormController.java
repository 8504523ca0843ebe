package app.forms;

import app.gui.column.ComponentWrapper;
import icons.ViewBase;

/**
 * Shows a settings form and holds the model that the form edits: the form's screen is the
 * content, and its target is shown in the padded style of the current skin. The opener hands in
 * the model with {@link #setModel}.
 */
public final class FormController extends ComponentWrapper {

	/** The screen of the form. */
	public final ViewBase content;

	/** What the form edits, or null before the opener set it. */
	public Object model;

	public FormController(ViewBase content) {
		super(content.getTarget());
		this.content = content;
	}

	public void setModel(Object model) {
		this.model = model;
	}
}
