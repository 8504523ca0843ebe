package app.gui.grid;

import app.gameui.GameSettingsMenu;
import widget.Element;
import widget.Widget;

/**
 * A row (or, in mode 1, a column) of cells laid out by a layout string with one character per
 * cell; it is a GameSettingsMenu under the name that the grid screens use.
 */
public class GridRow extends GameSettingsMenu {

	public GridRow(String layout, Widget[] children, int mode) {
		super(layout, children, mode);
	}
}
