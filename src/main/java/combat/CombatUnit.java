/*
 * Holds mutable combat state for one unit: speed, attack kind, damage, cooldown, target
 * references, a squared range and a bounding box, with game state and map grid fixed at
 * construction. overlaps tests a quadtree node's box using the same edge rules as ActionSlot.
 */
package combat;

import actor.Actor;
import app.arena.MapGrid;
import app.codec.WeaponSet;
import game.GameState;
import app.model5.Piece;

public final class CombatUnit {
	
	public int speed;
	public AttackKind kind;
	public actor.VisionBase gear;
	public Actor ammo;
	public Piece target;
	public WeaponSet sprite;
	public int damage;
	public int cooldown;

	public long rangeSquared;
	public int minX;
	public int maxX;
	public int minY;
	public int maxY;
	
	public Piece mover;
	public int priority;

	public final GameState world;
	public final MapGrid rules;
	
	public CombatUnit(GameState world, MapGrid rules) {
		this.world = world;
		this.rules = rules;
	}
	
	/** True when the given node's box intersects these bounds. */
	public final boolean overlaps(QuadtreeNode blockade) {
		return blockade.maxX > minX && blockade.minX <= maxX && blockade.maxY > minY && blockade.minY <= maxY;
	}
	
}
