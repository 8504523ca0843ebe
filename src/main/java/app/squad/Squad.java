/*
 * Holds one squad's type, route task and groups keyed by role. squadsByRole looks up groups by
 * role through its order map and walks them by index through getValue. Each Squad2 group keeps
 * unit and host ids in a buffer for ordered access and in a hash set for lookup. activateSquad
 * hands a role's live members to the battle queue and then drops that group. getGoalLocation turns
 * the task into a tile that can be reached, and the troop methods treat units across all groups as
 * one sequence.
 */
package app.squad;

import actor.Actor;
import app.arena.MapGrid;
import app.arena.Node;
import app.arena.SpawnEntry;
import app.codec.ActionType;
import app.codec.Levels;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.collect.Buffer2;
import app.collect.LongHashSet;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.hud.SessionContext;
import app.model5.Piece;
import app.util.ArrayUtils;
import game.mission.World;
import goal.Flag;
import app.math.MathUtil;
import locale.AppLocale;
import pathfinding.TileType;

public final class Squad
{
    public Flag      behavior;
    public AmoInfo   type;

    public Node      unit;

    /** The squad's leading piece; null while it has none. */
    public TargetRef leader;

    /**
     * Its modus and position drive moveTo, getGoalLocation and toString.
     */
    public RouteState task;
    /**
     * One group per role is expected; addSquad reports a duplicate.
     */
    public OrderedStore squadsByRole;

    public final void activateSquad(SessionContext ctx, SquadRole role)
    {
        World world = ctx.core.getWorld();
        // A group must exist for role; otherwise squad is null and the next line throws.
        Squad2 squad = (Squad2) this.squadsByRole.order.get(role);

        // Dead members are removed first, so only live pieces reach the battle queue.
        squad.removeDeadUnits(ctx);
        squad.removeDeadHosts(ctx);

        for (int i = squad.unitCount() - 1; i >= 0; i-- )
        {
            ctx.battle.enqueueIfReady(squad.unitAt(i, world));
        }

        for (int i = squad.hostCount() - 1; i >= 0; i-- )
        {
            ctx.battle.enqueueIfReady(world.getPiece(((Buffer2) squad.hosts.primary).get(i)));
        }

        // Orders and member tasks are cleared before the role leaves the map, so the dropped group
        // holds no stale work.
        squad.orders.clear();
        squad.clearUnitTasks(ctx);
        squad.clearHostTasks(ctx);

        this.squadsByRole.remove(role);
    }

    public final void addSquad(Squad2 squadRef)
    {
        if (this.squadsByRole.order.containsKey(squadRef.mode))
        {
            // A duplicate is only logged; the put below still runs.
            Diagnostics.logErrorArg(squadRef.mode, "Coding Error: squad {0} already exists!");
        }
        this.squadsByRole.put(squadRef.mode, squadRef);
    }

    /**
     * Returns the task position unless the task resolves to an active piece whose tile is blocked
     * for the session actor; in that case it returns the nearest free cell around the piece.
     */
    public final Vec3i getGoalLocation(SessionContext ctx)
    {
        World world = ctx.core.getWorld();

        Piece goal = this.task.resolveRoute(world);
        if (goal != null && goal.active)
        {
            Actor                invoker = ctx.core.getActor();
            MapGrid                 grid = world.grid;
            TileType terrain = grid.getTerrainTypeAt(null, invoker, goal.placed.position);

            if (terrain == TileType.BLOC)
            {
                // The goal tile is blocked: take the nearest free cell around the goal's bounds.
                SpawnEntry         pos = null;
                long                  dist2 = Long.MAX_VALUE;

                Vec3i             center = goal.placed.position;

                // The search box is the goal's bounds grown by one tile on each side and clipped
                // to the grid, so it includes the goal's own tiles.
                int x = goal.bounds.getMinX() - 1;
                int y = goal.bounds.getMinY() - 1;

                int minX = x <= 0 ? 0 : x;
                int minY = y <= 0 ? 0 : y;
                int maxX = (x = goal.bounds.getMaxX() + 1) <= grid.width - 1 ? x : grid.width - 1;
                int maxY = (y = goal.bounds.getMaxY() + 1) <= grid.height - 1 ? y : grid.height - 1;

                for (int yPos = minY <= 0 ? 0 : minY, posY = maxY; yPos <= posY; yPos++ )
                {
                    for (int xPos = minX, posX = maxX; xPos <= posX; xPos++ )
                    {
                        if (grid.getTerrainType(xPos, yPos, 0, invoker, null) != TileType.BLOC)
                        {
                            // Cell indices shift left by 10 to fine units, and a random amount
                            // below Vec3i.halfScale is added so that equally near cells are picked
                            // at random.
                            long dist = center.planarDistSq(xPos << 10, yPos << 10)
                                    + (long) ctx.units.nextIntBelow(Vec3i.halfScale);
                            // Strict less-than keeps the first of two cells with the same jittered
                            // distance.
                            if (dist < dist2)
                            {
                                pos = grid.getCell(xPos, yPos);
                                dist2 = dist;
                            }
                        }
                    }
                }

                if (pos != null)
                {
                    return pos.position;
                }

                // When every cell in the box is blocked, this logs an error and falls through to
                // the task position.
                Diagnostics.logErrorArg(goal, "Order/Goal Location: only found blocked locations for {0} (surroundings etc. all blocked!?).");
            }
        }

        return this.task.position;
    }

    /**
     * Smallest path distance, narrowed to short, over every unit and host of every group;
     * Short.MAX_VALUE when there are no groups or no pieces resolve.
     */
    public final short getMinDistance(World game)
    {
        short smallest = Short.MAX_VALUE;
        for (int i = this.squadsByRole.list.size - 1; i >= 0; i-- )
        {
            Squad2 group = (Squad2) this.squadsByRole.getValue(i);
            short distance = Short.MAX_VALUE;

            for (int j = ((Buffer2) group.units.primary).size - 1; j >= 0; j-- )
            {
                Piece unit = game.getPiece(((Buffer2) group.units.primary).get(j));
                // Ids that no longer resolve to a piece are skipped.
                if (unit != null && distance > (short) unit.pathInfo.distance)
                {
                    distance = (short) unit.pathInfo.distance;
                }
            }

            for (int j = ((Buffer2) group.hosts.primary).size - 1; j >= 0; j-- )
            {
                Piece transport = game.getPiece(((Buffer2) group.hosts.primary).get(j));
                if (transport != null && distance > (short) transport.pathInfo.distance)
                {
                    distance = (short) transport.pathInfo.distance;
                }
            }

            int[] table = MathUtil.table;
            if (smallest > distance)
            {
                smallest = distance;
            }
        }

        return smallest;
    }

    public final Squad2 getSquad(int i)
    {
        return (Squad2) this.squadsByRole.getValue(i);
    }

    /**
     * Tests the id against each group's unit set, then its host set; null when no group holds it.
     */
    public final Squad2 findSquadAt(app.unit.Unit search)
    {
        for (int i = this.squadsByRole.list.size - 1; i >= 0; i-- )
        {
            Squad2 group = (Squad2) this.squadsByRole.getValue(i);
            if (((LongHashSet) group.units.secondary).contains(search.id))
            {
                return group;
            }

            if (((LongHashSet) group.hosts.secondary).contains(search.id))
            {
                return group;
            }
        }

        return null;
    }

    public final Squad2 getSquadByRole(SquadRole mode)
    {
        return (Squad2) this.squadsByRole.order.get(mode);
    }

    public final RouteState getTask()
    {
        return this.task;
    }

    /**
     * The ref of the squad's leading piece: an unset ref, which resolves to no piece, while the
     * squad has none.
     */
    public final TargetRef leader()
    {
        return this.leader != null ? this.leader : TargetRef.create();
    }

    public final AmoInfo getType()
    {
        return this.type;
    }

    public final void moveTo(Vec3i location)
    {
        // Replaces the task's modus with MOV and its position with location.
        this.task.setModusAtPosition(ActionType.MOV, location);
    }

    /**
     * False only when a MAIN group exists, its common sector differs from target under a null-safe
     * compare, and its units are ground or sea; a missing MAIN group or any other level gives
     * true.
     */
    public final boolean isAvailable(World world, Node target)
    {
        Squad2 squad = (Squad2) this.squadsByRole.order.get(SquadRole.MAIN);
        if (squad != null && !ArrayUtils.equalsNullSafe(squad.commonSector(world), target))
        {
            Levels level = squad.unitTypus();
            if (level == Levels.GND || level == Levels.SEA)
            {
                return false;
            }
        }

        return true;
    }

    public final int getSquadCount()
    {
        return this.squadsByRole.list.size;
    }

    /**
     * The troops are the units of all the groups, counted in group order.
     */
    public final int getTroopCount()
    {
        int count = 0;
        for (int i = getSquadCount() - 1; i >= 0; i-- )
        {
            count += getSquad(i).unitCount();
        }
        return count;
    }

    /**
     * The troop at index over all the groups in group order; null past the last one.
     */
    public final Piece getTroop(int index, World world)
    {
        // Subtracts each group's unit count until index falls inside a group: with groups of 3 and
        // 2 units, index 4 becomes 1 and gives unit 1 of the second group.
        for (int i = 0; i < getSquadCount(); i++ )
        {
            Squad2 group = getSquad(i);
            if (index < group.unitCount())
            {
                return group.unitAt(index, world);
            }
            index -= group.unitCount();
        }
        return null;
    }

    public String toString()
    {
        AppLocale.getCurrent();
        // Appends "@" and the task position only while the task has a modus.
        return this.type + (this.task.hasModus() ? "@" + this.task.position : "");
    }
}
