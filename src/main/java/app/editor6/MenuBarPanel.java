package app.editor6;

import app.awards.ScreenController;

/**
 * The panel slot of the editor's menu bar: holder is the controller of the editor panel that the
 * bar works on; its callback leads to that panel. Null while no panel is shown.
 */
public final class MenuBarPanel {
	public ScreenController holder;
}
