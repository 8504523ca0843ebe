/*
 * Fills the sub-squad of the configured role with spare units from the battle's candidate queue
 * until it holds as many matching units as the role calls for. evaluateSquad first checks role
 * preconditions and feasibility, then gets or creates the role's sub-squad and derives a unit
 * kind, a reference location and a target count. It then repeatedly scans the queue, scores each
 * fitting candidate, takes the best one, and stops when the count is met or nothing fits. The
 * result is a packed int whose low bits and high byte come from fixed pairs.
 */
package ai.order;

import app.codec.Levels;
import app.codec.Vec3i;

import app.squad.Squad;
import app.squad.Squad2;
import app.squad.AmoInfo;
import app.squad.SquadRole;

import app.hud.SessionContext;

import app.parse.TaskDispatcher;

import app.model5.Model;
import app.model5.Piece;

import app.combat.UnitOrders;

import ai.TerrainSettings;
import ai.scoring.UnitKind;
import ai2.InputQueue;

import game.mission.World;

import app.arena.MapGrid;

import app.collect.IdQueue;
import app.collect.LongList;

import app.crash.Diagnostics;
import app.util.ArrayUtils;

import app.error2.ArenaException;

/**
 * Fills the squad of the configured role with spare units. The arm and
 * aid roles require the parent squad to hold a main squad with units.
 * 
 * Config:
 *		- SORT: which squad role to fill
 * 
 */
public final class AffixUnitAddTask extends TaskRule {
	
	// -------|---------fields----------//
	
	public final SquadRole sort;
	
	/**
	 * Passes 0 to the base class; the only state is the role, so reset has nothing to clear.
	 */
	public AffixUnitAddTask(SquadRole SORT) {
		super(0);
		this.sort = SORT;
	}

	@Override public void reset() {
		// nothing to reset
	}
	
	@Override
	public String label() {
		return "Affix-Unit-Add";
	}

	/**
	 * Returns 1 | 2 << 24 when a precondition fails, 1 | 1 << 24 when filling is not possible now,
	 * 10 | 2 << 24 on an add failure or an empty MAIN role, and 10 | 1 << 24 otherwise.
	 */
	@Override
	public int evaluateSquad(SessionContext context, Squad squad) {
		World world = context.core.currentWorld();
		MapGrid grid = world.grid;
		SquadRole sort = this.sort;
		boolean empty;
		Model[] types;
		
		// arm and aid need a main squad with units
		if (sort.ordinal() == 1 || sort.ordinal() == 2) {
			// Role ordinals 1 and 2 both read the MAIN sub-squad later, so a missing or empty one
			// is rejected before it can be dereferenced.
			if (!squad.squadsByRole.list.contains(SquadRole.MAIN)
					|| squad.getSquadByRole(SquadRole.MAIN).unitCount() <= 0) {
				return 1 | 2 << 24;
			}
		}
		
		// -- evaluate possibility to continue
		{
			boolean attempt_able;
			
			switch (sort.ordinal()) {
			case 0:
				attempt_able = true;
				break;
			case 1:
				attempt_able = squad.type.isActive();
				break;
			case 2: {
				Vec3i host = squad.getSquadByRole(SquadRole.MAIN)
						.findHostLocation(world);
				// Ordinal 2 is only attempted when the MAIN squad has a host location and that
				// cell's turf has restrictedB set.
				attempt_able = host != null && grid.getCellAt(host).turf.restrictedB;
				break;
			}
			default: throw new ArenaException("Sort not implemented: "
					+ sort, 0);
			}
			if (!attempt_able) {
				return 1 | 1 << 24;
			}
		}
		
		// -- get actor and check if we can get a fitting actor
		Squad2 actors = squad.getSquadByRole(sort);
		// A missing sub-squad for the role is created and attached, so the loop below always has
		// one to fill.
		if (actors == null) {
			actors = Squad2.create(sort);
			squad.addSquad(actors);
		}
		
		Squad2 main = squad.getSquadByRole(SquadRole.MAIN);
		UnitKind type;
		
		boolean host_ok;
		Vec3i loc;
		Piece target;
		int other;
		
		switch (sort.ordinal()) {
		case 0: {
			AmoInfo plan = squad.type;
			// Only ordinal 0 sets a target; ordinals 1 and 2 leave it null, which makes every
			// type-checked candidate valid further down.
			target = squad.task.resolveRoute(world);
			if (main.unitCount() > 0) {
				loc = main.findUnitLocation(world);
				host_ok = true;
			} else {
				// With no MAIN units, the task position is the reference point, and host_ok stays
				// false so candidates in another area can still qualify through wall crossing.
				loc = squad.task.position;
				// safe guard
				if (loc != null && !loc.isValid()) {
					loc = null;
				}
				host_ok = false;
			}
			// other is the target number of matching units that the fill loop stops at.
			other = squad.type.mainCount(context);
			type = plan.unitKind;
			
			if (type == null) {
				Diagnostics.logError("FocusTaskAffixUnitAdd: "
						+ "coding error, i.e. no type given (i.e. 'null').");
				return 1 | 2 << 24;
			}
			break;
		}
		case 1:
			type = UnitKind.TROOP_ARM;
			loc = main.findUnitLocation(world);
			other = squad.type.armCount(context, squad);
			host_ok = true;
			target = null;
			break;
		case 2:
			type = UnitKind.TROOP_AID;
			loc = main.findHostLocation(world);
			other = main.unitCount();
			host_ok = true;
			target = null;
			break;
		default: throw new ArenaException("Sort not implemented: "
					+ sort, 0);
		}
		
		// -- collect unit candidates
		InputQueue core = context.core;
		World actorWorld = core.currentWorld();
		
		// Remembers whether the sub-squad started empty, so the first added unit can become the
		// new reference location.
		empty = (actors.unitCount() == 0);
		types = ((Model[][]) context.pathing.level.third)[type.ordinal()];
		
		// Each pass adds at most one unit; the body ends in break unless a unit was added, so the
		// loop also stops when no candidate is found.
		while (actors.countMatching(actorWorld, types) < other) {
			Levels lfilt = actors.unitTypus();
			Levels hfilt = actors.hostTypus();
			TerrainSettings candi = context.battle;
			SessionContext c = (SessionContext) candi.transportName;
			World w = c.core.currentWorld();
			MapGrid area = w.grid;
			TaskDispatcher analysis = c.pathing.level;
			Model[] candidateTypes = ((Model[][]) analysis.third)[type.ordinal()];
			Piece candidate;

			if (loc == null || area.isInBoundsAt(loc)) {
				// wall stays null when loc is null, but it is only unboxed under loc != null, so
				// that null is never read.
				Boolean wall = loc != null ? Boolean.valueOf(area.getCellAt(loc).walled) : null;
				
				long id = 0L;
				int id_score = Integer.MIN_VALUE;
				int index = 0;
				IdQueue queue;
				while (true) {
					queue = candi.queue;
					LongList ids = queue.ids;
					// The queue is re-read each step because entries can be removed during the
					// scan.
					if (index >= ids.size) {
						break;
					}
					Piece u = w.getPiece(ids.get(index));
					// destroyed candidates leave the queue
					if (u == null) {
						// Removing without advancing index makes the next entry slide into the
						// same slot.
						queue.removeAt(index);
						continue;
					}
					
					// check for type and free capacity
					Piece occupant;
					// A unit needs free capacity (no mount bay, a stacked bay with room, or an
					// unstacked bay with free slots), a model among the allowed types, and levels
					// matching any filters; an inactive mount occupant skips the host level check.
					if ((!u.hasMountBay || u.mountBay.stacked && !u.rally.isStackFull()
								|| !u.mountBay.stacked && u.rally.hasFreeSlots())
							&& ArrayUtils.indexOfObject(candidateTypes, u.model) >= 0
							&& (lfilt == null || u.spec.level() == lfilt)
							&& (hfilt == null || !u.mount.isOccupied()
								|| !(occupant = u.mount.occupant).active
								|| occupant.spec.level() == hfilt)) {
						boolean valid;
						
						// check whether mounted and component type
						if (u.spec.needsMount && u.mount.isOccupied() && u.mount.occupant.anchored) {
							valid = false;
						} else if (target == null) {
							valid = true;
						} else {
							// Kind ordinals listed in the first group are not allowed with a
							// target and throw; any ordinal not listed throws as not implemented.
							switch (type.ordinal()) {
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 12:
							case 13:
							case 14:
							case 15:
							case 16:
							case 17:
							case 18:
							case 19:
							case 20:
							case 21:
							case 22:
							case 23:
							case 24:
							case 25:
							case 26:
							case 49:
							case 50:
							case 51:
							case 52:
							case 53:
							case 54:
							case 55:
							case 56:
							case 57:
							case 58:
							case 59:
							case 60:
							case 61:
								throw new ArenaException(
										"Unit type not valid: " + type, 0);
							case 5:
							case 6:
							case 7:
								valid = !u.status.needsRepair() && !u.status.needsSupply();
								break;
							case 8:
							case 11:
							case 27:
							case 28:
							case 29:
							case 30:
							case 31:
							case 32:
							case 33:
							case 36:
							case 37:
							case 38:
							case 39:
							case 41:
							case 43:
							case 44:
							case 45:
							case 46:
							case 47:
							case 48:
							case 62:
								valid = true;
								break;
							case 9:
							case 10:
								valid = loc != null && area.getAreaAt(
										loc.xTile(), loc.yTile()).hasValue(u.model);
								break;
							case 34:
							case 35:
							case 42:
								valid = u.hasMovement && u.orders.canReach(target);
								// a carrier also counts through its cargo
								if (!valid && u.hasMountBay && u.mountBay.isCarrier()) {
									for (int j = u.rally.rallyPoints.size - 1; j >= 0; j--) {
										Piece e = u.rally.getRallyAt(j);
										if (e.hasMovement && e.orders.canReach(target)) {
											valid = true;
											break;
										}
									}
								}
								break;
							case 40: {
								UnitOrders mount = u.orders;
								valid = mount.mountState >= 1 && mount.canContinue(w);
								break;
							}
							default:
								throw new ArenaException(
										"Unit type not implemented: " + type, 0);
							}
						}
						
						if (valid) {
							// -- get distance scalar
							boolean reachable;
							boolean concat;
							// Areas are compared null-safely; a candidate in another area counts
							// only when the reference cell is walled, no host is set and the unit
							// can cross.
							if (loc != null && !ArrayUtils.equalsNullSafe(
									area.getAreaAtPos(u.placed.getRootPosition()),
									area.getAreaAt(loc.xTile(), loc.yTile()))) {
								concat = false;
								if (wall && !host_ok) {
									reachable = u.movement.canCross;
								} else {
									reachable = false;
								}
							} else {
								concat = true;
								reachable = true;
							}
							
							if (reachable) {
								// For example, a group score of 1000, a distance of 5120 and
								// another area give 1000 - (5120 >> 10) - 400 = 595.
								int score = analysis.getGroup(u.model).scoreFor(type, false)
										- (loc != null ? loc.distanceTo(u.placed.position) >> 10 : 0)
										- (concat ? 0 : 400);
								// Strictly greater keeps the earliest queue entry on ties;
								// starting at Integer.MIN_VALUE lets the first reachable candidate
								// always win.
								if (score > id_score) {
									id = u.id;
									id_score = score;
								}
							}
						}
					}
					index++;
				}
				
				// id stays 0 when no candidate was scored, so candidate becomes null and the outer
				// loop ends.
				if (id != 0L) {
					// -- consume the best candidate
					queue.removeValue(id);
					candidate = w.getPiece(id);
					candi.collectAddedIds(candidate);
				} else {
					candidate = null;
				}
				
			} else {
				Diagnostics.logErrorArg(loc, "AI/"
						+ "Assigning Troops: invalid location "
						+ "{0} (out of bounds).");
				candidate = null;
			}
			
			// success?
			if (candidate != null) {
				if (!actors.addUnit(
						core.currentWorld(),
						candidate)) {
					Diagnostics.logError("AI/Affix "
							+ "Unit: unexpected error assigned "
							+ "a spare unit.");
					return 10 | 2 << 24;
				}
				// After the first unit joins an empty squad, later candidates are scored by
				// distance to that unit instead of the fallback point.
				if (empty) {
					loc = actors.findUnitLocation(actorWorld);
					host_ok = true;
					empty = false;
				}
				continue;
			}
			
			// If the fill ends with no matching unit, a MAIN role fails outright, while other
			// roles are handed to activateSquad.
			if (actors.countMatching(actorWorld, types) < 1) {
				// -- give up the empty squad
				SquadRole role = actors.mode;
				if (role == SquadRole.MAIN) {
					return 10 | 2 << 24;
				}
				squad.activateSquad(context, role);
			}
			break;
		}
		
		return 10 | 1 << 24;
	}
	
}
