package models;

import app.model3.GridArea;

/**
 * The settings of a map: in grid mode the map is laid out as a grid area of equal cells, which
 * the editor creates the first time grid mode is chosen; null while the map has none.
 */
public final class MapSettings {
	public GridArea gridArea;
}
