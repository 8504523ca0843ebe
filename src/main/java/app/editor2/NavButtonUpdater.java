package app.editor2;

import controls.ChoiceList;

/**
 * The choice list of a figure dialog: whether the figure talks (the second choice) or not (the
 * first).
 */
public final class NavButtonUpdater extends ChoiceList {

	public final EditorDialog2 owner;

	public NavButtonUpdater(EditorDialog2 owner) {
		super(2);
		this.owner = owner;
	}
}
