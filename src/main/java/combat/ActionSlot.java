/*
 * Holds reusable state for one action query: an action code, a centre and radius, a bounding box
 * and reference fields, plus a dispatcher built once per slot. reset rewrites every field except
 * world and pool and empties the pool's items, and overlaps tests quadtree boxes against the
 * bounds.
 */
package combat;

import actor.Actor;
import app.arena.MapGrid;
import app.arena.Node;
import app.backend2.ActionDispatcher;
import app.codec.Altitude;
import app.collect.ObjectList;
import app.model5.Model;
import stock.StockItem;

public final class ActionSlot {

	public ActionCode action;
	public StockItem pathfinder;

	public Model effect;
	public Node listener;
	public Actor item;
	public Altitude model;

	public int startX;
	public int startY;
	public int radius;
	public long radiusSquared;
	public int minX;
	public int maxX;
	public int minY;
	public int maxY;

	public final MapGrid world;
	public final ActionDispatcher pool;
	
	public ActionSlot(MapGrid world) {
		this.world = world;
		this.pool = new ActionDispatcher(13);
	}

	/** True when the given node's box intersects these bounds. */
	public final boolean overlaps(QuadtreeNode blockade) {
		// The node's max must exceed the slot's min, but the node's min may equal the slot's max,
		// so a node with maxX equal to minX misses.
		return blockade.maxX > minX && blockade.minX <= maxX && blockade.maxY > minY && blockade.minY <= maxY;
	}

	public final void reset(ActionCode action, int startX, int startY, int radius, int minX, int maxX, int minY, int maxY) {
		this.action = action;
		this.pathfinder = null;
		this.effect = null;
		this.listener = null;
		this.item = null;
		this.model = null;
		this.startX = startX;
		this.startY = startY;
		this.radius = radius;
		// The long cast keeps large radii from overflowing int; radius 3 gives 10, one above the
		// true square.
		this.radiusSquared = 1 + (long) radius * radius;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		((ObjectList) this.pool.items).clear();
	}

}
