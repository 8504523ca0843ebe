package app.ui8;

/**
 * Group of toggle buttons of which at most one is selected: a button of the group hands its
 * selection to the group, which selects it and deselects the others.
 */
public interface ButtonGroup {
	/**
	 * Selects the given button of the group and deselects all others; null deselects all.
	 */
	void selectItem(ToggleButton selected);
}
