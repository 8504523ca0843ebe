package app.panel;

import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The row of buttons of a menu screen, left to right in the order they are added; owner is the
 * menu item that the row was built for, and the kind tells the owners apart.
 */
public final class MenuPanel extends LinearLayout {

	public final int kind;

	/** The menu item the row belongs to. */
	public final Object owner;

	public MenuPanel(Object owner, boolean unused, int kind) {
		super(Orientation.HORIZONTAL);
		this.kind = kind;
		this.owner = owner;
	}
}
