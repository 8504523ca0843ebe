package app.setup;

import app.ui8.SimpleToggle;

/**
 * The visibility part of a game's setup: whether a game that is not rated may be viewed by
 * everyone. The toggle is null where the form doesn't offer the choice.
 */
public final class VisibilityForm {

	public final SimpleToggle publicToggle;

	public VisibilityForm(SimpleToggle publicToggle) {
		this.publicToggle = publicToggle;
	}
}
