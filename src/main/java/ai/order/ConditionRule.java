/*
 * Condition with two modes over a squad. Mode 0 is true when the first role in SquadRole.allRoles
 * that has a squad targets a route whose action type is flagged isTelExtra. Any other mode purges
 * dead units and hosts from each squad. It is true as soon as one squad still needs to move: it
 * holds hosts or sits away from the goal area, or a ranged unit is out of range of the goal.
 */
package ai.order;

import app.codec.Vec3i;
import app.codec.Levels;
import app.codec.RouteState;
import app.codec.ActionType;

import app.squad.AmoInfo;
import app.squad.Squad;
import app.squad.SquadRole;
import app.squad.Squad2;

import app.model5.Piece;

import app.behavior.Plan;

import app.hud.SessionContext;

import app.util.ArrayUtils;

import app.error2.ArenaException;

import game.mission.World;

import app.arena.Cell;
import app.arena.MapGrid;
import app.arena.Node;

public final class ConditionRule
extends AbstractMoveRule {
    /**
     * 0 selects the route-flag check; any other value selects the goal-distance check.
     */
    public final int mode;

    public ConditionRule(Plan plan, int mode) {
        super(plan);
        this.mode = mode;
    }

    @Override
    public final boolean check(Object state, Object entity) {
        switch (this.mode) {
            case 0: {
                SessionContext session = (SessionContext)state;
                Squad squad = (Squad)entity;
                boolean res = false;
                int i = 0;
                // The scan stops at the first role that has a squad, so later roles are never
                // read; with no squads the result is false.
                while (i < SquadRole.allRoles.length) {
                    Squad2 squad2 = squad.getSquadByRole(SquadRole.allRoles[i]);
                    if (squad2 == null) {
                        ++i;
                        continue;
                    }
                    RouteState target = squad2.target;
                    res = target != null && target.modus != null && target.modus.isTelExtra;
                    break;
                }
                return res;
            }
            default: {
                SessionContext session = (SessionContext)state;
                Squad squad = (Squad)entity;
                World world = session.core.getWorld();
                MapGrid terrain = world.grid;
                Vec3i field = squad.getGoalLocation(session);
                // destNode is the grid area at the squad's goal location, compared below with each
                // squad's common sector.
                Node destNode = terrain.getAreaAtPos(field);
                for (int i = squad.getSquadCount() - 1; i >= 0; --i) {
                    Squad2 _squad2 = squad.getSquad(i);
                    _squad2.removeDeadUnits(session);
                    _squad2.removeDeadHosts(session);
                    Levels unitType = _squad2.unitTypus();
                    boolean req = false;
                    // A squad with no unit typus adds nothing to the result.
                    if (unitType == null) continue;
                    switch (unitType.ordinal()) {
                        case 0: 
                        case 1: 
                        case 2: {
                            // For ordinals 0 to 2, a squad that still holds hosts always counts as
                            // needing movement.
                            if (_squad2.hostCount() > 0) {
                                req = true;
                                break;
                            }
                            Node curr = _squad2.commonSector(world);
                            // Differing sectors need movement, except that for Levels.ALL two
                            // non-null areas of the same rank count as reached.
                            if (!ArrayUtils.equalsNullSafe(curr, destNode) && (unitType != Levels.ALL || curr == null || destNode == null || curr.rank != destNode.rank)) {
                                RouteState route;
                                Piece unit;
                                // Only an ASSIGN squad whose task is an MNT route resolving to a
                                // unit can escape this. It escapes only when that unit's cell is
                                // blocked and findBestNeighbor returns a cell; an unblocked or
                                // missing cell still sets req.
                                if (squad.type != AmoInfo.ASSIGN || (route = squad.task).modus != ActionType.MNT || (unit = route.resolveRoute(world)) == null) {
                                    req = true;
                                    break;
                                }
                                Vec3i pos = unit.placed.position;
                                int y = pos.yTile();
                                int x = pos.xTile();
                                Cell cell = terrain.getCell(x, y);
                                // a blocked cell needs a free neighbour to stay satisfied
                                if (((cell != null ? cell.isBlocked() : false) ? terrain.findBestNeighbor(x, y, false, curr) : null) == null) {
                                    req = true;
                                }
                            }
                            break;
                        }
                        case 3: {
                            // Ordinal 3: any ranged unit whose planar distance to the goal exceeds
                            // its model range needs movement; non-ranged units are ignored.
                            for (int j = _squad2.unitCount() - 1; j >= 0; --j) {
                                Piece mover = _squad2.unitAt(j, world);
                                if (!mover.model.ranged) continue;
                                Vec3i pos = mover.placed.position;
                                if (pos.planarDistance(field.xPos, field.yPos) <= mover.model.range) continue;
                                req = true;
                                break;
                            }
                            break;
                        }
                        default: {
                            throw new ArenaException("Unit typus not implemented: " + unitType, 0);
                        }
                    }
                    // Squads are tried from the last index down, and the first that needs movement
                    // returns true.
                    if (!req) continue;
                    return true;
                }
                return false;
            }
        }
    }
}
