package app.rounds;

/**
 * Switches a round view between two panels once its request went through: the view whose state
 * it ends, the panel it shows and the panel it hides.
 */
public final class PanelSwitch {
	public final Object view;
	public final Object shownPanel;
	public final Object hiddenPanel;

	public PanelSwitch(Object view, Object shownPanel, Object hiddenPanel) {
		this.view = view;
		this.shownPanel = shownPanel;
		this.hiddenPanel = hiddenPanel;
	}
}
