package popup;

import app.arena.Cell;
import app.map.MapView;
import app.overlay.ToolMode;
import controller.GameController;
import menu.PopupMenu;
import units.Unit;

/**
 * The popup of commands for a target that the player picked on the map: it keeps what the order
 * is aimed at while the menu shows, and the map view's input state and viewport position from
 * before it opened, so that closing it can put them back.
 */
public final class CommandPopup {
	public final GameController controller;
	/** The menu shown; its root goes on the stage. */
	public final PopupMenu menu;
	public Cell cell;
	public int tileX;
	public int tileY;
	public Unit target;
	public ToolMode mode;
	public MapView view;
	public float savedX;
	public float savedY;

	public CommandPopup(GameController controller, PopupMenu menu) {
		this.controller = controller;
		this.menu = menu;
	}
}
