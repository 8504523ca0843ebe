package app.cell;

import app.menu2.ClickListener;

/**
 * Hears the clicks on a list cell and hands them to the cell's holder; kind tells the cell apart
 * (0 a player's portrait cell, 23 a feature's cell).
 */
public final class CellClickListener implements ClickListener {
	public final CellHolder cell;
	public final int kind;

	public CellClickListener(CellHolder cell, int kind) {
		this.cell = cell;
		this.kind = kind;
	}

	@Override
	public final void onClick() {
		this.cell.click();
	}
}
