package ai;

import app.arena.MapGrid;
import app.hud.SessionContext;

/**
 * The AI's working data on the map of its session: the map size and a table of tile distances
 * (indexed y * width + x) that the AI fills when it measures an area from a center.
 */
public final class MapActions {

	public final SessionContext session;
	public final int width;
	public final int height;
	/** Distance in steps per tile; Short.MIN_VALUE for a tile not reached. */
	public final short[] distances;

	public MapActions(SessionContext session) {
		this.session = session;
		MapGrid grid = session.core.currentWorld().grid;
		this.width = grid.width;
		this.height = grid.height;
		this.distances = new short[this.width * this.height];
	}
}
