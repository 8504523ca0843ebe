package app.designer;

import app.boot.StatePlay;

/**
 * The dialog in which a model is designed during a match: the model being designed, and the play
 * state whose HUD shows it.
 */
public final class DesignerDialog {

	/** The model being designed; null until one is chosen. */
	public Object model;

	/** The play state that the dialog runs in. */
	public StatePlay context;

	public DesignerDialog(StatePlay context) {
		this.context = context;
	}
}
