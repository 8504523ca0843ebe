package popup;

import app.map.MapInputController;
import app.map.MapView;

/**
 * The menu that a long press (or a right click) on the map opens at the pressed point.
 */
public interface ContextMenu {

	/**
	 * Opens the menu over the view at the screen point x, y, for the tile tileX, tileY under it.
	 */
	void open(MapView view, MapInputController input, int x, int y, int tileX, int tileY);
}
