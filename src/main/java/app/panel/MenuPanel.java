package app.panel;

import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The column of a menu screen's logo and buttons, top to bottom in the order they are added; owner
 * is the menu item that the column was built for, and the kind tells the owners apart.
 */
public final class MenuPanel extends LinearLayout {

	public final int kind;

	/** The menu item the column belongs to. */
	public final Object owner;

	public MenuPanel(Object owner, boolean unused, int kind) {
		super(Orientation.VERTICAL);
		this.kind = kind;
		this.owner = owner;
	}
}
