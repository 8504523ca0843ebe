package app.tree;

import app.found.Results;
import app.terrain.TerrainMap;
import app.terrain.Tile;

/**
 * A search of the quad tree for the units in an area that a filter accepts. The same query is
 * used again for each search: reset sets the filter, the centre, the radius and the search box
 * and empties the results; the tree adds each unit found to results.
 */
public final class AreaQuery {
	public final TerrainMap terrain;
	public final Results results = new Results(16);
	public AreaFilter filter;
	public int x;
	public int y;
	public int radius;
	public int minX;
	public int maxX;
	public int minY;
	public int maxY;
	/** The controller of the unit that searches, or null. */
	public Object controller;
	/** The tile that the searching unit stands on; null for flying units and for no unit. */
	public Tile tile;
	public actor.Actor player;

	public AreaQuery(TerrainMap terrain) {
		this.terrain = terrain;
	}

	/** Starts a new search; what the last search set about its unit is cleared. */
	public void reset(AreaFilter filter, int x, int y, int radius, int minX, int maxX, int minY, int maxY) {
		this.filter = filter;
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.controller = null;
		this.tile = null;
		this.player = null;
		this.results.clear();
	}
}
