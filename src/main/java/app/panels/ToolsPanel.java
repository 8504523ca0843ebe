package app.panels;

import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * A row of an editor's tool groups, left to right in the order they are added; owner is the
 * editor that built the row, and the kind tells the owners apart.
 */
public final class ToolsPanel extends LinearLayout {

	public final int kind;

	/** The editor the row belongs to. */
	public final Object owner;

	public ToolsPanel(Object owner, int kind) {
		super(Orientation.HORIZONTAL);
		this.kind = kind;
		this.owner = owner;
	}
}
