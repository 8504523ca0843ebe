/*
 * Keeps the membership of one squad: movable units, the movable hosts that carry them, and which
 * host each unit is assigned to. Each group is tracked as an id list plus a lookup set or map.
 * Members join through addUnit and addHost, which call each other so that a mounted unit pulls in
 * its host and a host pulls in its passengers, and both refuse a member whose run type or ground
 * sector does not fit the group. issueOrders prunes dead members, plans one route per member
 * toward the squad target, and stores each route as a pooled RouteState keyed by member id while
 * adding its blockage influence; the clear methods remove that influence and return the routes to
 * the pool. applyRule and checkRules then compare the stored routes against a step to decide what
 * each member should still be ordered to do.
 */
package app.squad;

import app.codec.Altitude;
import app.codec.FixMode;
import app.codec.Levels;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.Builder;
import app.collect.ByteBuffer2;
import app.collect.LongHashSet;
import app.collect.LongKeyCache;
import app.collect.LongList;
import app.collect.LongLongMap;
import app.collect.ObjectList;
import app.combat.RallyController;
import app.arena.MapGrid;
import app.arena.Node;
import app.arena.SpawnEntry;
import app.error2.ArenaException;
import app.crash.Diagnostics;
import crash.SquadPlanner;
import app.hud.SessionContext;
import app.model5.Model;
import app.model5.Piece;
import app.util.ArrayUtils;
import actor.Actor;
import game.ObjectPool;
import game.mission.World;
import locale.AppLocale;

public final class Squad2 {

    /**
     * Role of the squad. For units on step ordinal 0, applyRule skips the squad-type checks unless
     * this is MAIN, and checkRules passes GOAL steps at once unless it is MAIN.
     */
    public SquadRole mode;
    
    /**
     * Ids of units that checkRules lets through when their movement is limited; issueOrders and
     * clearUnitTasks empty it.
     */
    public LongHashSet unitFlags;
    /**
     * Maps a unit id to its planned RouteState, which comes from the pool and carries +1 blockage
     * influence; order lists the keys so clearUnitTasks can walk and release every route.
     */
    public LongKeyCache unitTasks;
    
    /**
     * Current step for the squad. toString prints it, issueOrders treats ordinals 1 to 5 as
     * movement, and it picks MOV_DUMP for sea hosts on MOVE_OUT or LOAD_OUT.
     */
    public StepType order;
    /**
     * Squad goal. A null modus means no goal, in which case applyRule yields no order and
     * checkRules passes.
     */
    public RouteState target;
    /** The orders given to the squad as a whole, oldest first; wiped when the squad goes into battle. */
    public final ObjectList<RouteState> orders = new ObjectList<RouteState>();
    /**
     * Builder over unit ids: the primary LongList keeps assignment order and the secondary
     * LongLongMap answers the host id; the loops here read the host through the map for each
     * listed unit.
     */
    public Builder assigned;
    /**
     * Run type taken from the first unit admitted, and every later unit must match it. It is not
     * cleared when the list empties, so unitTypus checks the size instead.
     */
    public Levels domain;
    /**
     * Unit ids, with a primary LongList for order and a secondary LongHashSet for membership
     * tests.
     */
    public Builder units;
    /**
     * Run type of the first host admitted. addHost rejects hosts of another type, and issueOrders
     * picks a sea or air destination from it.
     */
    public Levels hostDomain;
    public Builder hosts;

    /**
     * Host counterpart of unitFlags, read the same way by checkRules.
     */
    public LongHashSet hostFlags;
    /**
     * Maps a host id to its planned RouteState, kept and released like unitTasks but using the
     * host run type for blockage influence.
     */
    public LongKeyCache hostTasks;

    /**
     * Starts a squad that waits with an empty target; both domains stay null until the first unit
     * or host is added.
     */
    public static Squad2 create(SquadRole role) {
        Squad2 squad = new Squad2();
        squad.order = StepType.WAIT;
        squad.mode = role;
        squad.target = RouteState.create();
        squad.domain = null;
        squad.units = new Builder(32, 6);
        squad.unitTasks = new LongKeyCache(32);
        squad.unitFlags = new LongHashSet(32);
        squad.hostDomain = null;
        squad.hosts = new Builder(16, 6);
        squad.hostTasks = new LongKeyCache(16);
        squad.hostFlags = new LongHashSet(32);
        // assigned maps a unit id to the id of its host
        squad.assigned = new Builder(32, 4);
        return squad;
    }

    /**
     * Writes into result the order member should get for the given step, or resets it when none is
     * due. The stored route from issueOrders is the starting point: hosts get it for step ordinals
     * 0 to 3 and nothing for 4 and 5. Units go through per-step checks on mounting and rally
     * sectors, plus squad-type checks for ordinal 0. Unknown ordinals throw ArenaException.
     */
    public final void applyRule(StepType action, World world, Squad squad, Piece member, RouteState result) {
        if (target.modus == null) {
            result.reset();
            return;
        }
        MapGrid grid = world.grid;
        RouteState saved;
        final boolean isHost;
        
        // Membership in the unit set decides which task map to read; anything that is not a unit
        // is treated as a host.
        if (((LongHashSet) units.secondary).contains(member.id)) {
            isHost = false; saved = (RouteState) unitTasks.map.get(member.id);
        } else {
            isHost = true; saved = (RouteState) hostTasks.map.get(member.id);
        }
        // A member without a planned route gets no order, for example one that issueOrders dropped
        // for lack of a route.
        if (saved == null || saved.modus == null) {
            result.reset(); return;
        }

        boolean isValid = false;
        if (isHost) {
            switch (action.ordinal()) {
        		case 0:
    			case 1:
    			case 2:
    			case 3:
    			{
    				result.copyFrom(saved);
    				break;
    			}
            	case 4:
            	case 5:
            	{
            		result.reset();
            		break;
            	}
                default: throw new ArenaException("Rule not implemented: " + action, 0);
            }
        } 
        else { // is unit
            switch (action.ordinal()) {
            	case 4: {
            		// Builds a mount order aimed at the assigned host's position; a unit already
            		// mounted on that same host gets nothing.
            		Piece assignedHost = world.getPiece(assigned.lookupLong(member.id));
            		// only order to load if:
            		// - host exists
            		// - this unit is not already mounted on this host
            		if (assignedHost != null && 
            		(member.orders.mountState < 1 || !assignedHost.equals(member.orders.mountedUnit))) {
            			result.assignFromRoute(app.codec.ActionType.MNT, assignedHost, assignedHost.placed.position);
            		} else {
            			result.reset();
            		}
            		break;
            	}
            	case 1:
            	case 2: {
            		// Mounted units get no order for these steps; the others keep their planned
            		// route.
            		if (member.orders.mountState >= 1) {
            			result.reset();
	            	} else {
            			result.copyFrom(saved);
	            	}

            		break;
            	}
            	case 3: {
            		// get structure to operate upon
            		Piece task = saved.resolveRoute(world);
            		
            		// order only while the rally target lies in another sector
            		if (task != null && task.hasMountBay && task.rally.isRallyInRange(world)) {
            			// The route is kept only while the rally target and the unit stand in
            			// different areas. Once both are in the same area, or the task has no bay
            			// or no rally in range, the order is dropped.
            			if (!ArrayUtils.equalsNullSafe(grid.getAreaAtPos(task.rally.rallyTarget.resolve(world).placed.position),
            					grid.getAreaAtPos(member.placed.position))) {
            				result.copyFrom(saved);
            			} else {
                			result.reset();
            			}
            		} else {
            			result.reset();
            		}
            		break;
            	}
            	case 0:
            	{
            		// Outside the MAIN role the planned route is used without any squad-type
            		// checks.
            		if (mode != SquadRole.MAIN) {
            			result.copyFrom(saved);
            			break;
            		}
            		switch (squad.type.ordinal()) {
            			case 0:
            			case 1:
            			case 6:
            			case 7:
            			case 8:
            			case 9:
            			case 10:
            			case 11:
            			case 21:
            			case 22:
            			case 23:
            			case 24:
            				result.copyFrom(saved);
            				break;

                		case 2:
                		case 3:
                		case 4:
                		case 5:
                		{
                			// If the task is gone, or the stored job modus allows this member on
                			// it, the route is kept only while the member is outside squad.unit's
                			// area. Otherwise the squad type decides whether the route is still
                			// worth keeping.
                			Piece task = squad.task.resolveRoute(world);
                			if (task == null || saved.modus.jobModus.isAllowed(member, task)) {
                				if (!ArrayUtils.equalsNullSafe(squad.unit, grid.getAreaAtPos(member.placed.position))) {
                					result.copyFrom(saved);
	                            } else {
	                                result.reset();
	                            }
	                            break;
	                        }
                			// Reached only when the job modus refuses the member. Build and fix
                			// types look for any live building unit whose model index covers the
                			// task's model, and the other types count as valid.
                			switch (squad.type.ordinal()) {
		                		case 2:
		                			// check that at least one of these units still qualifies to build 'task'
		                			isValid = false;
		                			for (int i = 0; i < ((LongList) units.primary).size; i++) {
		                				Piece unit = world.getPiece(((LongList) units.primary).get(i));
		                				if (unit != null && unit.builds) {
		                					if (unit.job.iniModel.index.contains(task.model)) {
		                						isValid = true; break;
		                					}
		                				}
		                			}
		                			if (!isValid) {
		                				Diagnostics.logErrorArg(task, "AI/OrderSquad: we cannot build the inputted {0}.");	
		                			}
		                        	break;
		                		case 3:
		                			// check that at least one of these units still qualifies to fix 'task'
		                			isValid = false;
		                			for (int i = 0; i < ((LongList) units.primary).size; i++) {
		                				Piece unit = world.getPiece(((LongList) units.primary).get(i));
		                				if (unit != null && unit.builds) {
		                					if (unit.job.fixModel.index.contains(task.model)) {
		                						isValid = true; break;
		                					}
		                				}
		                			}
		                			if (!isValid) {
		                				Diagnostics.logErrorArg(task, "AI/OrderSquad: we cannot fix the inputted {0}.");	
		                			}
		                			break;
		                		default:
		                			isValid = true;
				                	break;
                			}

                			// A valid result here skips the allows check at the end of the method.
                			if (isValid) {
                				result.copyFrom(saved);
                			} else {
                				result.reset();
                			}
	                        break;
                		}

            			case 12:
            			case 13:
                		case 14:
                		case 15:
                		case 16:
                		case 17:
                		case 18:
                		case 19:
                		case 20:
                		{
                			RouteState squadTask = squad.task;
                			// Untargeted modi need no target checks, but isValid stays false, so
                			// the final allows check still applies.
                			if (squadTask.modus.untargeted) {
                				result.copyFrom(saved);
                				break;
                			}
	                		// The order is dropped when the task is gone, its crew refuses the
	                		// member or its repair is not ready; otherwise it is marked valid.
	                		Piece task = squadTask.resolveRoute(world);
	                		if (task == null
	                			|| (task.manned && !task.crew.admits(member))
	                			|| (task.repairable && !task.repair.isReady())
	                		) {
	                			result.reset();
	                			break;
	                		}

	                		isValid = true;
	                		result.copyFrom(saved);
	                		break;
                		}

                		case 25:
                		case 26:
                		case 27:
                		case 28:
                		case 29:
                		{
                			result.copyFrom(saved);
                			break;
                		}
                		default:
                			throw new ArenaException("Rule not implemented: " + squad.type, 0);
            		}
            		break;
            	}
            	case 5: {
            		result.copyFrom(saved);
            		break;
            	}
            	default: throw new ArenaException("Rule not implemented: " + action, 0);
            }
        } // end else
        // Results marked valid, and empty results, are returned as they are.
        if (isValid || result.modus == null) return;

        // Every other non-empty result is cleared when allows reports true for this member.
        if (result.allows(world, member)) {
            result.reset();
        }
	}

	/**
	 * Returns true when no member still has an order for the step. Units are checked from the end
	 * of the list, then hosts, and the first member whose applyRule result is non-empty ends the
	 * check with false. A limited-movement member listed in its group's flags is passed over when
	 * it has no current order, or when its current order is primary and the new one is not. No
	 * goal, or a GOAL step outside the MAIN role, passes at once.
	 */
	public final boolean checkRules(StepType action, World world, Squad squad) {
		if (!target.hasModus() || (action == StepType.GOAL && mode != SquadRole.MAIN)) 
			return true;
		final ObjectPool pool = world.pool;
		// One pooled RouteState is reused for every member and released on both return paths.
		RouteState result = pool.obtainOverlay();
		boolean memberValid = true;
        for (int i = ((LongList) units.primary).size-1; i >= 0; i--) {
        	Piece member = world.getPiece(((LongList) units.primary).get(i)); // also filters out non-live members
        	if (member == null) continue;
        	applyRule(action, world, squad, member, result);
        	if (result.modus != null) {
	        	// abort on first conflict
        		if (member.movement.limited && unitFlags.contains(member.id)) {
		        	if (!member.orders.hasOrder() || (member.orders.currentOrder.modus.primary && !result.modus.primary)) continue;
        		}
	        	memberValid = false;
	        	break;
        	}
        }
		// Hosts are examined only when every unit passed.
		if (memberValid) {
	        for (int i = ((LongList) hosts.primary).size-1; i >= 0; i--) {
	        	Piece member = world.getPiece(((LongList) hosts.primary).get(i)); // also filters out non-live members
	        	if (member == null) continue;
	        	applyRule(action, world, squad, member, result);
	        	if (result.modus != null) {
	        		// abort on first conflict
	        		if (!member.movement.limited || !hostFlags.contains(member.id) || 
	        			(member.orders.hasOrder() && (!member.orders.currentOrder.modus.primary || result.modus.primary))) {
	        			// Released before the early return so the pooled overlay is not lost.
	        			pool.releaseOverlay(result);
	        			return false;
	        		}
	        	}
	        }
		}
		pool.releaseOverlay(result);
		return memberValid;
	}

	/**
	 * Admits host and then its passengers. A host not yet listed must be movable, match the run
	 * type of the hosts already present, share the first host's sector unless it flies, and have a
	 * mount bay that does not drive out; failing any of these logs and returns false. Each
	 * passenger in the rally list is added as a unit and assigned to this host. Remaining slots
	 * are then filled with unassigned units whose model fits the bay.
	 */
	public final boolean addHost(World world, Piece host) {
		if (!((LongHashSet) hosts.secondary).contains(host.id)) {
			if (!host.hasMovement) {
				Diagnostics.logErrorArgs(host, "Non-movable host added to squad: {0}@{1}", host.placed.position);
				return false;
			}
			if (((LongList) hosts.primary).size > 0) {
				if (hostDomain != host.movement.getRunType()) {
					Diagnostics.logErrorFormat("Squad host {0}@{1} has non-matching typus {2}<>{3}.",
						host, host.placed.position, host.movement.getRunType(), hostDomain);
					return false;
				}
				// Sector equality uses root positions; air hosts may sit in any sector.
				if (((LongList) hosts.primary).size > 0 && host.spec.alt != Altitude.AIR) {
					Piece first = world.getPiece(((LongList) hosts.primary).get(0));
					if (!ArrayUtils.equalsNullSafe(world.grid.getAreaAtPos(host.placed.getRootPosition()),
						world.grid.getAreaAtPos(first.placed.getRootPosition()))) {
						Diagnostics.logErrorFormat("Squad host {0}@{1} has different sector than already assigned hosts (repair: {2}).",
							host, host.placed.position, (host.repairable && host.repair.mode != FixMode.NON));
						return false;
					}
				}
			}
			if (!host.hasMountBay || host.mountBay.drivesOut) {
				Diagnostics.logErrorArgs(host, "Host to be added to squad of type non-permanent host: {0}@{1}", host.placed.position);
				return false;
			}
		}

		// The first host fixes hostDomain; the size check sees the list before this host is
		// appended.
		if (((LongList) hosts.primary).size <= 0) {
			hostDomain = host.movement.getRunType();
		}
		// Also reached for a host that is already listed, which is how addUnit can call back here
		// for a known host without repeating the checks.
		hosts.addValue(host.id);
		for (int i = host.rally.rallyPoints.size-1; i >= 0; i--) {
			Piece member = host.rally.getRallyAt(i);
			if (!((LongHashSet) units.secondary).contains(member.id)) {
				// addUnit may call addHost again for this host if the passenger is mounted. That
				// ends because addUnit lists the passenger before calling back, so the inner pass
				// skips re-adding it.
				if (!addUnit(world, member)) {
					return false;
				}
			}
			assigned.putLong(member.id, host.id);
		}
		// Free slots go to unassigned units in list order. For example, with 2 vacancies and units
		// A, B and C that all fit the bay, A and B are assigned to this host and C stays free.
		int vacancies = host.rally.getRemainingSlots();
		if (vacancies > 0) {
	        for (int i = 0; i < ((LongList) units.primary).size; i++) {
	        	Piece member = world.getPiece(((LongList) units.primary).get(i)); // also filters out non-live members
	        	if (member == null || ((LongLongMap) assigned.secondary).containsKey(member.id)) continue;
		        if (host.mountBay.hasBayModel(member.model)) {
		        	assigned.putLong(member.id, host.id);
		        	if (--vacancies <= 0) break;
		        }
			}
		}
		return true;
	}

	/**
	 * Admits member after canAddUnit, and the first unit fixes domain. A unit mounted on a movable
	 * host also brings in that host, and the result then depends on addHost.
	 */
	public final boolean addUnit(World world, Piece member) {
        if (!canAddUnit(member, world, true)) 
            return false;
        if (((LongList) units.primary).size <= 0) {
            domain = member.movement.getRunType();
        }
        units.addValue(member.id);
        if (member.orders.isMounted()) {
            Piece host = member.orders.mountedUnit;
            if (host.hasMovement) {
            	return addHost(world, host);
            }
        }
        return true;
	}
	
	/**
	 * Answers whether member may join the unit list, logging the reason when verbose. A member
	 * already listed is accepted at once. Otherwise it must be movable, and a loaded host must
	 * carry a suitable crew. Once units exist it must also match domain and the first unit's
	 * limited-movement setting, and, when ground-bound and unmounted, the first unit's sector.
	 */
	public final boolean canAddUnit(Piece member, World world, boolean verbose) {
	    // check duplicate
        if (((LongHashSet) units.secondary).contains(member.id)) 
            return true;
        // if movable ...
        if (!member.hasMovement) {
        	if (verbose)
        		Diagnostics.logErrorArgs(member, "Non-movable unit added to squad: {0}@{1}", member.placed.position);
            return false;
        }
        
        // a loaded host is accepted only if a passenger belongs to its crew
        else if (member.hasMountBay && !member.mountBay.drivesOut && member.rally.hasRallies()) {
        	// Passes only if the rally delegate is manned and some manned passenger's crew
        	// includes the delegate's crew owner.
        	boolean may = false;
        	RallyController rally = member.rally;
        	Piece host = rally.delegate;
        	if (host.manned) {
        		Actor troop = host.crew.owner;
	    		for (int i = rally.rallyPoints.size-1; i >= 0; i--) {
	    			Piece passenger = rally.rallyPoints.get(i);
	    			if (passenger.manned && passenger.crew.includes(troop)) {
	    				may = true; break;
	    			}
	    		}
	        }
	    	if (!may) {
	    		if (verbose) Diagnostics.logErrorArgs(member, "Hosts with troops cannot be added as units: {0}@{1}", member.placed.position);
	    		return false;
	    	}
        }
        // avoid mixed levels and ranges
        if (((LongList) units.primary).size > 0) {
			if (domain != member.movement.getRunType()) {
            	if (verbose)
					Diagnostics.logErrorFormat("Squad unit {0}@{1} has non-matching typus {2}<>{3}.",
                    member, member.placed.position, member.movement.getRunType(), domain);
                return false;
            }
            Piece firstUnit = world.getPiece(((LongList) units.primary).get(0));
            // Members with and without limited movement cannot share a squad; a dead first unit
            // skips this check.
            if (((LongList) units.primary).size > 0 && firstUnit != null && member.movement.limited != firstUnit.movement.limited) {
                if (verbose)
					Diagnostics.logErrorFormat("Squad unit {0}@{1} has non-matching limited len compared to existing {2}.",
                    member, member.placed.position, world.getPiece(((LongList) units.primary).get(0)));
                return false;
            }
            // mounted units skip the sector check
            if (((LongList) units.primary).size > 0 && member.spec.alt != Altitude.AIR && member.orders.mountState < 1) {
                // Air units and mounted units are exempt from the sector match.
                Piece first = world.getPiece(((LongList) units.primary).get(0));
                if (first != null && !ArrayUtils.equalsNullSafe(world.grid.getAreaAtPos(member.placed.getRootPosition()),
                    world.grid.getAreaAtPos(first.placed.getRootPosition()))) {
                    if (verbose) Diagnostics.logErrorFormat("Squad unit {0}@{1} has different sector than already assigned units (repair: {2}).",
                        member, member.placed.position, (member.repairable && member.repair.mode != FixMode.NON));
                    return false;
                }
            }
        }
        return true;
	}

	/**
	 * Removes unit, used as a host here, together with every unit assigned to it. Each assigned
	 * unit is first dropped from units and assignments, then removeUnit drops the host's remaining
	 * assignments and the host itself.
	 */
	public final void removeMember(SessionContext session, Piece unit) {
		World world = session.core.getWorld();
		int d;
        // Walks assignments from the end so that removing the matched entry only shifts entries
        // already visited.
        for (d = ((LongList) assigned.primary).size - 1; d >= 0; d--) {
            if (((LongLongMap) assigned.secondary).get(((LongList) assigned.primary).get(d), 0L) == unit.id) {
                removeUnitEntry(session, world.getPiece(((LongList) assigned.primary).get(d)));
            }
        }
        removeUnit(session, unit);
	}

	/**
	 * Drops one unit and its host assignment; when the last unit goes, unit routes and their
	 * blockage influence are cleared too.
	 */
	public final void removeUnitEntry(SessionContext session, Piece unit) {
        units.removeValue(unit.id);
        assigned.removeValue(unit.id);
		if (((LongList) units.primary).size <= 0) {
			clearUnitTasks(session);
		}
	}

	/**
	 * Drops host and every assignment that points to it, so the affected units stay in the squad
	 * but unassigned; removing the last host clears host routes.
	 */
	public final void removeUnit(SessionContext session, Piece host) {
        for (int c = ((LongList) assigned.primary).size - 1; c >= 0; c--) {
            long asUnit = ((LongList) assigned.primary).get(c);
            long asHost = ((LongLongMap) assigned.secondary).get(asUnit, 0L);
            if (asHost == host.id) {
            	assigned.removeAt(c);
            }
        }
        hosts.removeValue(host.id);
		if (((LongList) hosts.primary).size <= 0) {
			clearHostTasks(session);
		}
	}
	
	/**
	 * Empties the unit list from the end after pruning dead units, so unitAt meets only live
	 * pieces; hosts are left in place.
	 */
	public final void clearMembers(SessionContext session) {
		World world = session.core.getWorld();
		removeDeadUnits(session);
		while (unitCount() > 0) {
			removeUnitEntry(session, this.unitAt(unitCount()-1, world));
		}
	}

	/**
	 * Undoes each route's blockage influence for the unit run type with -1, matching the +1 from
	 * issueOrders, and hands the RouteState back to the pool. The cache and flags are then
	 * emptied, so those routes must not be used afterwards.
	 */
	public final void clearUnitTasks(SessionContext session) {
		ObjectPool pool = session.core.getWorld().pool;
        for (int i = unitTasks.order.size-1; i >= 0; i--) {
        	RouteState path = (RouteState) unitTasks.map.get(unitTasks.order.get(i));
        	((BlockageMap) session.resources.blockages.get(session.resources.map.def.id))
        		.addInfluence(true, domain, path, -1);
        	pool.releaseOverlay(path);
        }
        unitTasks.order.size = 0;
        unitTasks.map.clear();
        unitFlags.clear();
	}

	/**
	 * Drops the units and hosts that have died, so both lists hold live members only.
	 */
	public final void refresh(SessionContext session) {
		removeDeadUnits(session);
		removeDeadHosts(session);
	}

    /**
     * Checks for and removes dead hosts.
     */
	public final void removeDeadHosts(SessionContext session) {
		Piece other;
		World world = session.core.getWorld();
        for (int i = ((LongList) hosts.primary).size - 1; i >= 0; i--) {
            long asUnit = ((LongList) hosts.primary).get(i);
            other = world.getPiece(asUnit);
            if (other == null) {
            	hosts.removeAt(i);
                // Assignments that point to the dead host are dropped; the units themselves stay.
                for (int c = ((LongList) assigned.primary).size - 1; c >= 0; c--) {
                    long asHost = ((LongList) assigned.primary).get(c);
                    long asUnit2 = ((LongLongMap) assigned.secondary).get(asHost, 0L);
                    if (asUnit2 == asUnit) {
                    	assigned.removeAt(c);
                    }
                }
            }
        }
		// Host routes are cleared only when no host is left.
		if (((LongList) hosts.primary).size <= 0) {
			clearHostTasks(session);
		}
	}

	/**
	 * Host counterpart of clearUnitTasks, removing influence with the host run type.
	 */
	public final void clearHostTasks(SessionContext session) {
		ObjectPool pool = session.core.getWorld().pool;
        for (int i = hostTasks.order.size-1; i >= 0; i--) {
        	RouteState path = (RouteState) hostTasks.map.get(hostTasks.order.get(i));
        	((BlockageMap) session.resources.blockages.get(session.resources.map.def.id))
	    		.addInfluence(false, hostDomain, path, -1);
        	pool.releaseOverlay(path);
        }
        hostTasks.order.size = 0;
        hostTasks.map.clear();
        hostFlags.clear();
	}


    /**
     * Drops units whose piece is gone, along with their assignment, and clears unit routes if none
     * remain. Routes of dropped units stay in unitTasks until the next clear.
     */
    public final void removeDeadUnits(SessionContext session) {
        World world = session.core.getWorld(); Piece other;
        for (int i = ((LongList) units.primary).size-1; i >= 0; i--) {
            long asUnit = ((LongList) units.primary).get(i);
            other = world.getPiece(asUnit);
            if (other == null)  {
            	units.removeAt(i);
            	assigned.removeValue(asUnit);
            }
        }
        if (((LongList) units.primary).size <= 0) {
			clearUnitTasks(session);
        }
    }
    
    /**
     * Returns the area shared by all live units, or null when they span more than one. Visiting
     * from the end of the list, units with a null area are ignored until a first area is found:
     * areas null, S, S give S, while S, null gives null. No units gives null.
     */
    public final Node commonSector(World world) {
    	MapGrid grid = world.grid;
    	Node sector = null;
        for (int i = unitCount()-1; i >= 0; i--) {
        	Piece unit = unitAt(i, world);
        	if (unit == null) continue;
        	Node candidate = grid.getAreaAtPos(unit.placed.getRootPosition());
        	if (!ArrayUtils.equalsNullSafe(candidate, sector)) {
        		// different sector?
            	if (sector != null) {
            		return null;
            	}
            	sector = candidate;
        	}
        }
        return sector;
    }
    
    public final int hostCount() {
    	return ((LongList) hosts.primary).size;
    }
    
    /**
     * Returns the root position of the first listed host that is live, not flying and on a valid
     * in-bounds position, or null if no host qualifies.
     */
    public final Vec3i findHostLocation(World world) {
        for (int i = 0; i < ((LongList) hosts.primary).size; i++) {
        	Piece host = world.getPiece(((LongList) hosts.primary).get(i));
        	if (host == null || host.spec.alt == Altitude.AIR) 
        		continue;
        	Vec3i position = host.placed.getRootPosition();
        	if (position == null || !position.isValid() || !world.grid.isInBoundsAt(position)) 
        		continue;
        	return position;
        }
        return null;
    }

    /**
     * hostDomain only when hosts exist, since the field keeps its last value after the list
     * empties.
     */
    public final Levels hostTypus() {
    	if (((LongList) hosts.primary).size > 0) return hostDomain;
    	return null;
    }



    /**
     * Returns an unassigned live unit, scanning from the end of the list; which units qualify
     * depends on the domain ordinal. Ordinals 0 and 2 give null, ordinal 3 also requires limited
     * movement, and ordinal 1 takes any unit. domain is read without a null check, so at least one
     * unit must have been added.
     */
    public final Piece findNextUnit(World world) {
		switch (domain.ordinal()) {
			case 0:
			case 2:
				break;
			case 3: {
		        for (int i = ((LongList) units.primary).size - 1; i >= 0; i--) {
		        	Piece unit = world.getPiece(((LongList) units.primary).get(i));
		            if (unit == null || !unit.movement.limited) continue;
		            if (!((LongLongMap) assigned.secondary).containsKey(unit.id)) {
		                return unit;
		            }
		        }
				break;
			}
			case 1: {
		        for (int i = ((LongList) units.primary).size - 1; i >= 0; i--) {
		        	Piece unit = world.getPiece(((LongList) units.primary).get(i));
		        	if (unit == null) continue;
		            if (!((LongLongMap) assigned.secondary).containsKey(unit.id)) {
		                return unit;
		            }
		        }
				break;
			}
		    default:
		        throw new ArenaException("Type not implemented: " + domain, 0);
		}
        return null;
    }
	
	/**
	 * Counts the units findNextUnit could return, using the same ordinal rules; with no domain yet
	 * it returns 0.
	 */
	public final int countUnits(World world) {
		if (domain == null) return 0;
		int count = 0;
		switch (domain.ordinal()) {
			case 0:
			case 2:
				break;
			case 3: {
		        for (int i = ((LongList) units.primary).size-1; i >= 0; i--) {
		        	Piece unit = world.getPiece(((LongList) units.primary).get(i));
		            if (unit == null || !unit.movement.limited) continue;
		            if (!((LongLongMap) assigned.secondary).containsKey(unit.id)) {
		            	count ++;
		            }
		        }
				break;
			}
			case 1:
		        for (int i = ((LongList) units.primary).size-1; i >= 0; i--) {
		        	Piece unit = world.getPiece(((LongList) units.primary).get(i));
		        	if (unit == null) continue;
		            if (!((LongLongMap) assigned.secondary).containsKey(unit.id)) {
		            	count ++;
		            }
		        }
				break;
		    default:
		        throw new ArenaException("Type not implemented: " + domain, 0);
		}
		return count;
	}

 
	/**
	 * May return null for a unit that has died since the last prune.
	 */
	public final Piece unitAt(int idx, World world) {
		return world.getPiece(((LongList) units.primary).get(idx));
	}

	public final int unitCount() {
		return ((LongList) units.primary).size;
	}

	@Override
	public final String toString() {
		AppLocale.getCurrent();
		// Prints the order, plus @position only when a goal is set.
		return "" + order + (target.hasModus() ? "@" + target.position : "");
	}

	/**
	 * Counts live units whose model is in limit; a null limit counts every listed unit, dead ones
	 * included.
	 */
	public final int countMatching(World world, Model[] limit) {
		if (limit == null) return ((LongList) this.units.primary).size;
		int count = 0;
        for (int i = ((LongList) this.units.primary).size-1; i >= 0; i--) {
        	Piece member = world.getPiece(((LongList) this.units.primary).get(i));
        	if (member == null) continue;
        	if (ArrayUtils.indexOfObject(limit, member.model) < 0) continue;
        	count ++;
        }
        return count;
	}

	/**
	 * Same as findHostLocation, but over units and without the air filter.
	 */
	public final Vec3i findUnitLocation(World world) {
        for (int i = 0; i < ((LongList) units.primary).size; i++) {
        	Piece unit = world.getPiece(((LongList) units.primary).get(i));
        	if (unit == null) continue;
        	Vec3i position = unit.placed.getRootPosition();
        	if (position == null || !position.isValid() || !world.grid.isInBoundsAt(position)) 
        		continue;
        	return position;
        }
        return null;
	}

	/**
	 * domain only while units exist, for the same reason as hostTypus.
	 */
	public final Levels unitTypus() {
		if (((LongList) units.primary).size > 0) return domain;
		return null;
	}

	/**
	 * Used for sea hosts. Returns the target's own cell when its turf is restricted. Otherwise, if
	 * the tile cell has type id 1, it returns the best neighbour the grid finds within sector, or
	 * anywhere when sector is null. Returns null when there is no cell or no neighbour.
	 */
	public final Vec3i findTargetLocation(World world, Node sector) {
        MapGrid grid = world.grid;
		Vec3i position = target.position;
		SpawnEntry entry = grid.getCellAt(position);

		if (entry == null) {
			return null;
		}
		// a ground cell is used as it is
		if (entry.turf.restrictedB) {
			return entry.position;
		} else {
			
			if (sector != null) {
				int x = position.xTile(), y = position.yTile();
				entry = grid.getCell(x, y);
				// Only tiles of type id 1 are searched from; any other type gives null.
				if (entry != null && entry.typeId == 1) {
					entry = grid.findBestNeighbor(x, y, true, sector);
				} else {
					entry = null;
				}
			} else {
				int x = position.xTile(), y = position.yTile();
				entry = grid.getCell(x, y);
				if (entry != null && entry.typeId == 1) {
					entry = grid.findBestNeighbor(x, y, true, null);
				} else {
					entry = null;
				}
			}
			if (entry != null)
				return entry.position;
		}

		return null;
	}


	/**
	 * Writes importance into the cost of each stored route, skipping dead members and those with
	 * limited movement.
	 */
	public final void setPriority(World world, short importance) {
    	for (int i = ((LongList) units.primary).size-1; i >= 0; i--) {
    		Piece unit = world.getPiece(((LongList) units.primary).get(i));
    		if (unit == null || unit.movement.limited) continue;
			RouteState path = (RouteState) unitTasks.map.get(unit.id);
			if (path != null) path.cost = importance;
    	}
    	for (int i = ((LongList) hosts.primary).size-1; i >= 0; i--) {
    		Piece host = world.getPiece(((LongList) hosts.primary).get(i));
    		if (host == null || host.movement.limited) continue;
			RouteState path = (RouteState) hostTasks.map.get(host.id);
			if (path != null) path.cost = importance;
    	}
	}

	/**
	 * Replans the whole squad. It prunes dead members and clears old routes. Then, for units and
	 * then hosts, it snapshots the members, chooses the first destination, plans routes through
	 * SquadPlanner and stores each route with its blockage influence. A member that gets no route
	 * is removed from the squad.
	 */
	public final void issueOrders(SessionContext session) {
		World world = session.core.getWorld();
        MapGrid grid = world.grid;
        removeDeadUnits(session);
        removeDeadHosts(session);
        // Clearing first gives back the old routes' influence, so each stored route is counted
        // once after replanning.
        clearUnitTasks(session);
		clearHostTasks(session);
		ObjectPool pool = world.pool;
    	int asHost = 0;
        // Pass 0 handles units and pass 1 handles hosts; the locals switch all per-group state at
        // once.
        for ( ; asHost < 2; asHost++) {
        	Builder list; LongKeyCache taskList; LongHashSet flags; Levels air;
            if (asHost == 0) {
            	list = units; 
            	taskList = unitTasks;
            	flags = unitFlags;
                air = domain;
            } else {
            	list = hosts;
            	taskList = hostTasks;
            	flags = hostFlags;
            	air = hostDomain;
            }
            // Flags are emptied even for an empty group.
            flags.clear();
            if (((LongList) list.primary).size <= 0) continue;
            // Pooled list of the group's pieces. The loop below walks this snapshot, so removals
            // from units or hosts during it do not disturb the iteration.
            final ObjectList members = pool.obtainArray();
        	for (int i = ((LongList) list.primary).size-1; i >= 0; i--) {
            	members.add(world.getPiece(((LongList) list.primary).get(i)));
        	}
        	// The start value is passed unchanged to planRoutes.
        	int startFilter = SquadPlanner.computeStart(world, members, target, true);
            // First destination for the planner; it defaults to a copy of target.
            final RouteState outputFirst = pool.obtainOverlay();
            // Sea hosts head for a beach cell in the first member's sector. If none is found, the
            // target itself is used.
            if (list == hosts && hostDomain == Levels.SEA) {
                Vec3i pos = this.findTargetLocation(world, world.grid.getAreaAtPos(((Piece) members.get(0)).placed.position));
                if (pos == null) {
    				Diagnostics.logErrorArg(pos, "Internal Error(?): no beach location found for goal {0}.");	
    				outputFirst.copyFrom(target);
                } else {
                    // MOV_DUMP is used when the squad order is MOVE_OUT or LOAD_OUT, and plain MOV
                    // otherwise.
                    outputFirst.setModusAtPosition(order == StepType.MOVE_OUT || order == StepType.LOAD_OUT
                    	? app.codec.ActionType.MOV_DUMP 
                    	: app.codec.ActionType.MOV
                    , pos);
                }

            } else if (list == hosts && hostDomain == Levels.AIR) {
            	// pick the nearest landable cell within 5 tiles of the target
				Vec3i position = target.position;
            	// Search window of five tiles around the target, clamped to the grid. For example,
            	// on a 64-wide grid, target tile x 3 gives x 0 to 8 and x 62 gives 57 to 63.
            	final int startX = position.xTile() - 5 > 0 
            		? position.xTile() - 5 
            		: 0;
            	final int startY = position.yTile() - 5 > 0 
            		? position.yTile() - 5 
            		: 0;
            	
            	final int endX = (grid.width-1) > (position.xTile() + 5) 
            		? (position.xTile() + 5) 
            		: (grid.width-1);
            	final int endY = (grid.height-1) > (position.yTile() + 5) 
            		? (position.yTile() + 5) 
            		: (grid.height-1);
					
				SpawnEntry closest = null;
				// A strictly smaller distance wins, so on a tie the cell met first in the
				// row-by-row scan is kept.
				long bestDist = Long.MAX_VALUE;                	
				for (int y = startY; y <= endY; y++) {
					for (int x = startX; x <= endX; x++) {
						SpawnEntry entry = grid.getCell(x, y);
						// Only open cells with restricted turf are candidates.
						if (!(entry.turf.restrictedB && entry.status.open)) 
							continue;
						long dist = position.planarDistSq(x, y);
						if (dist < bestDist) {
							closest = entry; bestDist = dist;
						}
					}
				}
    			if (closest != null) {
    				outputFirst.setModusAtPosition(target.modus, closest.position);
    			} else {
    				outputFirst.copyFrom(target);
    			}
            } else {
	            outputFirst.copyFrom(target);
            }
			final boolean movement;
			// Order ordinals 1 to 5 count as movement for planRoutes.
			switch (order.ordinal()) {
				case 1:	
				case 2:
				case 3:
				case 4:
				case 5:
					movement = true;
					break;
				default:
					movement = false;
			}
        	// Planner output keyed by member piece; a null entry means that member has no route.
        	final ByteBuffer2 output = pool.obtainByteBuffer();
        	SquadPlanner.planRoutes(world, session.units, members, startFilter, -1, outputFirst, movement, session.resources, output);
            for (int i = members.size - 1; i >= 0; i--) {
            	Piece member = (Piece) members.get(i);
            	RouteState path = (RouteState) output.get(member);
            	if (path != null) {
            		// Amphibious hosts with at least two bay stands get their route end moved. The
            		// cell type id is offset by six, the grid walks toward a cell of that type,
            		// and the route position takes that cell's x and y while keeping z. Type ids
            		// of -6 or below are left alone.
            		if (member.hasMountBay && member.mountBay.amphibious) {
            			if (member.mountBay.bayStand.size >= 2) {
                    		// shift the destination toward an adjacent cell of another type
                    		Vec3i position = path.position;
                    		SpawnEntry entry = grid.getCellAt(position);
                    		int typeId = grid.cells[position.yTile() * grid.width + position.xTile()].typeId;
                    		if (typeId > -6) {
                    			typeId += 6;
                        		SpawnEntry bay = grid.walkTowardCell(typeId, position);
                        		if (bay != null && !bay.equals(entry)) {
                        			Vec3i pos = bay.position;
                        			position.set(pos.xPos, pos.yPos, position.zPos);
                        		}
                    		}
            			}
            		}
            		// The pooled route now belongs to the task cache, and its +1 influence is
            		// removed later by the clear methods.
            		taskList.put(member.id, path);
	            	((BlockageMap) session.resources.blockages.get(session.resources.map.def.id))
        				.addInfluence(list == units, air, path, +1);
            	} else {
	            	// A member without a route is dropped. For a unit, its whole assigned host is
	            	// removed together with the host's units. A unit with no host is removed on
	            	// its own.
	            	if (list == units) {
                        // A unit without a route takes its live host and all of that host's units
                        // out of the squad; with no live host only the unit goes. A host without a
                        // route goes with its units too.
                        Piece host = session.core.getWorld().getPiece(assigned.lookupLong(member.id));
                        if (host != null) removeMember(session, host);
                        else removeUnitEntry(session, member);
            		} else {
		                removeMember(session, member);
	            	}
            	}
            }
            // All three pooled objects are returned on each pass; the routes themselves stay in
            // the task caches.
            pool.releaseByteBuffer(output);
            pool.releaseOverlay(outputFirst);
            pool.releaseArray(members);
        }
    }

}
