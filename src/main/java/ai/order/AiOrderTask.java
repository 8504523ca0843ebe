/*
 * Evaluates one of four AI orders against a plan. Depending on the order it fills the plan's MAIN
 * squad with units, picks a tile or point to move the plan to, routes a mount or capture action,
 * or sends a cancel input. The kind code picks the branch of evaluateSquad and the permanent flag
 * splits each branch in two. Every branch reads shared session state (the current world and grid,
 * the current actor, the battle TerrainSettings and the pathing cache) and answers with a fixed
 * int code. Kind 0 also edits the settings' buffer of candidate ids: vanished pieces are pruned
 * from it and each picked id is removed by value.
 */
package ai.order;

import actor.Actor;
import actor.VisionMap;
import ai.HintSolver;
import ai.RealmAi;
import ai.TerrainSettings;
import ai.scoring.UnitKind;
import ai2.InputQueue;
import app.arena.Link;
import app.arena.MapGrid;
import app.arena.Node;
import app.arena.SpawnEntry;
import app.board.HeightMapCombiner;
import app.board.RouteCache;
import app.codec.ActionType;
import app.codec.Levels;
import app.codec.Vec3i;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.LongHashSet;
import app.collect.ObjectSet;
import app.collect.RankedList;
import app.combat.MountBay;
import app.combat.PositionSpec;
import app.combat.RallyController;
import app.combat.UnitOrders;
import app.crash.Diagnostics;
import app.hud.SessionContext;
import app.model5.Model;
import app.model5.Piece;
import app.parse.TaskDispatcher;
import app.squad.Squad;
import app.squad.Squad2;
import app.squad.SquadRole;
import app.util.ArrayUtils;
import game.ObjectPool;
import game.mission.World;
import app.math.MathUtil;

/**
 * Task rule whose behaviour depends only on the two final fields set in the constructor. One
 * instance therefore always takes the same branch of evaluateSquad and always reports the same
 * label.
 */
public final class AiOrderTask extends TaskRule {

    /**
     * kindCode 0, 1 and 2 each select their own branch. Any other value, negative ones included,
     * falls to the default branch of both label and evaluateSquad.
     */
    public AiOrderTask(boolean permanentFlag, int kindCode) {
        super(1);
        this.kind14 = kindCode;
        this.permanent = permanentFlag;
    }

    private final void resetStepOne() {
    }

    private final void resetStepTwo() {
    }

    private final void resetStepThree() {
    }

    private final void resetStepFour() {
    }

    @Override
    public final void reset() {
        switch (this.kind14) {
            case 0: break;
            case 1: break;
            case 2: break;
            case 3: break;
        }
    }

    /**
     * Gives a fixed name per kind. Every kind14 outside 0..2 reports "Order-Unfold", the same set
     * of values that runs the default branch of evaluateSquad.
     */
    @Override
    public final String label() {
        switch (this.kind14) {
            case 0: return "Order-Assign";
            case 1: return "Order-Leader";
            case 2: return "Order-Porter";
            default: return "Order-Unfold";
        }
    }

    /**
     * Runs the branch chosen by kind14 and returns one of several fixed int codes. Paths that
     * succeed leave their effect in plan (squad membership, a move target or a routed action) or
     * in the session input queue. Several failure paths log through Diagnostics and return early
     * without undoing changes made before the failure.
     */
    @Override
    public final int evaluateSquad(SessionContext session, Squad plan) {
        Actor actor;
        World world;
        ObjectPool pool;
        MapGrid grid;
        Squad2 squad;
        ObjectSet routesA;
        RouteCache cache;

        switch (this.kind14) {
            // Kind 0. Non-permanent: loads passengers for the host, which is the MAIN squad's
            // first unit. Permanent: picks a host from the candidate buffer and moves the plan to
            // a loading point for it.
            case 0: {
                world = session.core.currentWorld();
                grid = world.grid;
                TerrainSettings set = session.battle;
                if (!this.permanent) {
                    squad = plan.getSquadByRole(SquadRole.MAIN);
                    // The host is the MAIN squad's unit at index 0. A missing squad, an empty
                    // squad or a null lookup all end the branch at once.
                    Piece host = squad != null && squad.unitCount() > 0 ? squad.unitAt(0, world) : null;
                    if (host == null) {
                        return 0x200000A;
                    }
                    // The host is dropped from the squad's unit entries before loading starts, so
                    // afterwards the squad holds only the picked passengers. The host stays in the
                    // local and is either re-queued or used as the routing target below.
                    squad.removeUnitEntry(session, host);
                    // Each pass of the loop picks at most one unit and lowers rem by one. A pass
                    // that finds nothing sets rem to 0, so the loop runs at most getRemainingSlots
                    // times. A start value of 0 or less picks nobody and leads to the empty-squad
                    // check below.
                    int rem = host.rally.getRemainingSlots();
                    Node lastArea = null;
                    while (rem > 0) {
                        // nearest listed unit the host can carry, staying in the area of the previous pick
                        SessionContext owner = (SessionContext) set.transportName;
                        World ownerWorld = owner.core.currentWorld();
                        MapGrid ownerGrid = ownerWorld.grid;
                        TaskDispatcher level = owner.pathing.level;
                        UnitKind tech = UnitKind.FIELD_AMO;
                        // Rows 5 and 8 of the level's model table list models that are never taken
                        // as passengers. Membership is tested with indexOfObject, so a model is
                        // excluded only if that row holds the same object.
                        Model[][] models = (Model[][]) level.third;
                        Model[] excludedFirst = models[5];
                        Model[] excludedSecond = models[8];
                        Piece chosen;
                        // If the host's position has no area in the owner grid, an error is logged
                        // and chosen stays null. That ends the loading loop on its first such
                        // pass.
                        if (ownerGrid.getAreaAtPos(host.placed.position) != null) {
                            int i = 0;
                            long bestId = 0L;
                            long bestDist = Long.MAX_VALUE;
                            Builder slots;
                            // set.buffer is re-read on each pass because removeAt shrinks the
                            // buffer in place. i moves on only past a kept entry, so after a
                            // removal the same index is checked again. For example, with ids
                            // [a,b,c] and b gone, b is removed, i stays at 1, and c is checked
                            // next.
                            while (true) {
                                slots = (Builder) set.buffer;
                                Buffer2 buffer = (Buffer2) slots.primary;
                                if (i >= buffer.size) {
                                    break;
                                }
                                Piece candidate = ownerWorld.findPiece(buffer.get(i));
                                if (candidate != null) {
                                    // A candidate already mounted in a carrier whose bay drives
                                    // out is removed from the buffer for good, not just skipped
                                    // for this host.
                                    if (candidate.orders.isMounted() && candidate.orders.mountedUnit.mountBay.drivesOut) {
                                        slots.removeAt(i);
                                    } else {
                                        // A candidate qualifies when all of these hold: it is
                                        // unmounted or its carrier is not ready; the host's bay
                                        // accepts its model; its model is in neither excluded row;
                                        // and its root position lies in lastArea. Because lastArea
                                        // is null on the first pass, the first pick may come from
                                        // any area.
                                        if ((!candidate.orders.isMounted() || !candidate.orders.mountedUnit.ready)
                                                && host.mountBay.hasBayModel(candidate.model)
                                                && ArrayUtils.indexOfObject(excludedFirst, candidate.model) < 0
                                                && ArrayUtils.indexOfObject(excludedSecond, candidate.model) < 0
                                                && (lastArea == null || lastArea.equals(
                                                        ownerGrid.getAreaAtPos(candidate.placed.getRootPosition())))) {
                                            MountBay bay = host.mountBay;
                                            // By Java precedence this reads !restrictsLoad ||
                                            // (!hasReach && !loadsAnywhere) || (inFormation &&
                                            // !leader.inFormation). So an unrestricted bay takes
                                            // anyone, and a restricted bay with neither reach nor
                                            // loadsAnywhere also takes anyone. Otherwise only a
                                            // candidate that is in formation while its leader is
                                            // not may load.
                                            if (!bay.restrictsLoad || !bay.hasReach && !bay.loadsAnywhere
                                                    || candidate.inFormation && !candidate.leader.inFormation) {
                                                // The comparison uses squared planar distance, so
                                                // the nearest qualifying candidate wins. The strict
                                                // < keeps the earliest entry in buffer order when
                                                // two are equally near.
                                                long dist = host.placed.position.planarDistSqTo(candidate.placed.position);
                                                if (dist < bestDist) {
                                                    bestId = candidate.id;
                                                    bestDist = dist;
                                                }
                                            }
                                        }
                                        i++;
                                    }
                                } else {
                                    slots.removeAt(i);
                                }
                            }
                            // bestId stays 0 when nothing qualified. Otherwise the pick is removed
                            // from the buffer by value, so later passes cannot offer it again, and
                            // is then handed to set.collectAddedIds.
                            if (bestId != 0L) {
                                slots.removeValue(bestId);
                                chosen = ownerWorld.findPiece(bestId);
                                set.collectAddedIds(chosen);
                            } else {
                                chosen = null;
                            }
                        } else {
                            Diagnostics.logErrorArgs(host.placed.position,
                                    "AI/Assigning Troops: invalid location {0}(out of bounds) for {1}.", host);
                            chosen = null;
                        }
                        // A failed addUnit ends the whole evaluation with 0x200000A after logging.
                        // Passengers added on earlier passes stay in the squad, and their ids stay
                        // out of the buffer.
                        if (chosen != null) {
                            if (!squad.addUnit(world, chosen)) {
                                Diagnostics.logError("AI/Assign: unexpected error assigning suitable unit for our host.");
                                return 0x200000A;
                            }
                            --rem;
                            // From now on only candidates whose root position falls in this pick's
                            // area can be chosen, so every passenger comes from the first pick's
                            // area.
                            lastArea = grid.getAreaAtPos(chosen.placed.getRootPosition());
                        } else {
                            rem = 0;
                        }
                    }
                    // With no passenger added, the host is handed back through enqueueIfReady and
                    // the evaluation reports 0x200000A. Otherwise the task routes a MNT action at
                    // the host's current position.
                    if (squad.unitCount() <= 0) {
                        set.enqueueIfReady(host);
                        return 0x200000A;
                    }
                    plan.task.assignFromRoute(ActionType.MNT, host, host.placed.position);
                    return 0x100000A;
                } else {
                    // Permanent host search. Among pieces whose bay drives out and that have at
                    // least one slot left, the one with the fewest remaining slots wins. For
                    // example, with remaining 3, 1 and 0, the piece with 1 wins and the one with 0
                    // is skipped; on ties the first in buffer order stays.
                    World ownerWorld = ((SessionContext) set.transportName).core.currentWorld();
                    long bestId = 0L;
                    int minSlots = Integer.MAX_VALUE;
                    int index = 0;
                    Builder slots;
                    while (true) {
                        slots = (Builder) set.buffer;
                        Buffer2 buffer = (Buffer2) slots.primary;
                        if (index >= buffer.size) {
                            break;
                        }
                        // The buffer is pruned the same way as in the passenger scan: index passes
                        // only live pieces, and ids whose piece is gone are removed in place.
                        Piece unitAt = ownerWorld.findPiece(buffer.get(index));
                        if (unitAt != null) {
                            if (unitAt.hasMountBay && unitAt.mountBay.drivesOut) {
                                int rem = unitAt.rally.getRemainingSlots();
                                if (rem > 0 && rem < minSlots) {
                                    bestId = unitAt.id;
                                    minSlots = rem;
                                }
                            }
                            ++index;
                            continue;
                        }
                        // the piece is gone, drop its entry
                        slots.removeAt(index);
                    }
                    Piece chosen;
                    if (bestId != 0L) {
                        slots.removeValue(bestId);
                        chosen = ownerWorld.findPiece(bestId);
                        set.collectAddedIds(chosen);
                    } else {
                        chosen = null;
                    }
                    // If no host was found, nothing is added and the branch falls through to
                    // 0x200000A at its end.
                    if (chosen != null) {
                        // The MAIN squad is created and attached to the plan if it is absent, so
                        // the permanent host always sits in that role.
                        Squad2 squad2 = plan.getSquadByRole(SquadRole.MAIN);
                        if (squad2 == null) {
                            squad2 = Squad2.create(SquadRole.MAIN);
                            plan.addSquad(squad2);
                        }

                        if (!squad2.addUnit(world, chosen)) {
                            Diagnostics.logError("AI/Assign: unexpected error assigning the permanent host to the plan as 'unit'.");
                        } else {
                            Vec3i target = null;
                            RallyController rally = chosen.rally;
                            // A loading point is computed only when the rally capacity is at least
                            // the bay's mntDrive value. Below that, the target is just the host's
                            // current position.
                            if (rally.capacity >= rally.delegate.mountBay.mntDrive) {
                                actor = session.core.currentActor();
                                pool = world.pool;
                                // With a reaching bay, the host is sent toward a tug chosen among
                                // the actor's buff pieces.
                                if (chosen.mountBay.hasReach) {
                                    Vec3i location = chosen.placed.position;
                                    Node coverage = grid.getAreaAtPos(location);
                                    Levels bayType = chosen.mountBay.bayType;
                                    int bestScore = Integer.MIN_VALUE;
                                    Piece bestTug = null;
                                    // A tug must be ready, have a reaching bay of the same
                                    // bayType, and stand in the host's area or in an area linked
                                    // to it. Buffs are walked from the last index down, and a
                                    // strict > keeps the first best one seen.
                                    for (int i = actor.buffs.size - 1; i >= 0; --i) {
                                        Piece t = actor.getBuff(i);
                                        if (t.ready && t.hasMountBay && t.mountBay.hasReach && t.mountBay.bayType == bayType) {
                                            Node tugCoverage = grid.getAreaAtPos(t.placed.position);
                                            if (tugCoverage != null && (
                                                    tugCoverage.equals(coverage) || tugCoverage.findLink(coverage) != null)) {
                                                // Each rally point is worth 100 distance units. For
                                                // example, 2 points at distance 150 scores 50 and
                                                // beats 0 points at distance 10, which scores -10.
                                                int cost = t.rally.rallyPoints.size * 100 - location.distanceTo(t.placed.position);
                                                if (cost > bestScore) {
                                                    bestScore = cost;
                                                    bestTug = t;
                                                }
                                            }
                                        }
                                    }
                                    if (bestTug != null) {
                                        Node node1 = grid.getAreaAtPos(bestTug.placed.position);
                                        // When the tug is in another area, the target is a
                                        // crossing edge of the link from the host's area toward
                                        // the tug's area.
                                        if (!ArrayUtils.equalsNullSafe(node1, coverage)) {
                                            Link next = coverage.findLink(node1);
                                            // The limit is 30 scale units, squared so it can be
                                            // compared with squared planar distances without
                                            // taking a root.
                                            long maxLinkDist = (long) Vec3i.scale * 30;
                                            maxLinkDist *= maxLinkDist;
                                            SpawnEntry end = null;
                                            long bestDist = Long.MAX_VALUE;
                                            // Of the link edges within that limit of the tug, the
                                            // one nearest the host in the plane wins.
                                            // walkTowardCell(4, ...) then turns its position into
                                            // the final target.
                                            for (int j = next.count() - 1; j >= 0; --j) {
                                                SpawnEntry edgeLink = next.getEdge(j, coverage);
                                                if (edgeLink.position.planarDistSqTo(bestTug.placed.position) <= maxLinkDist) {
                                                    long curDist = edgeLink.position.planarDistSq(location.xPos, location.yPos);
                                                    if (curDist < bestDist) {
                                                        bestDist = curDist;
                                                        end = edgeLink;
                                                    }
                                                }
                                            }
                                            if (end != null) {
                                                target = grid.walkTowardCell(4, end.position).position;
                                            }
                                        } else {
                                            // When the tug is in the same area, the search covers
                                            // a 21×21 tile window centred on the tug, clamped to
                                            // the grid. For example, a tug at tile x=3 gives x
                                            // from 0 to 13, and near the far edge the end is
                                            // capped at width-1 or height-1.
                                            int startX = bestTug.placed.position.xTile() - 10;
                                            if (startX <= 0) {
                                                startX = 0;
                                            }
                                            int startZ = bestTug.placed.position.yTile() - 10;
                                            if (startZ <= 0) {
                                                startZ = 0;
                                            }
                                            int endX = bestTug.placed.position.xTile() + 10;
                                            if (endX > grid.width - 1) {
                                                endX = grid.width - 1;
                                            }
                                            int endZ = bestTug.placed.position.yTile() + 10;
                                            if (endZ > grid.height - 1) {
                                                endZ = grid.height - 1;
                                            }
                                            // This picks the enterable tile nearest to the
                                            // carrier, because it starts from MAX_VALUE and
                                            // keeps the smaller distance.
                                            long bestDist = Long.MAX_VALUE;
                                            SpawnEntry bestPos = null;
                                            // Distances are measured from location, the host's own
                                            // position, so the tile chosen is the enterable one
                                            // inside the tug's window that lies nearest the host.
                                            for (int z = startZ; z <= endZ; ++z) {
                                                for (int x = startX; x <= endX; ++x) {
                                                    SpawnEntry tile = grid.getCell(x, z);
                                                    // A tile counts only if the host's orders allow
                                                    // entering it. If none does, target stays null and
                                                    // the branch ends at 0x200000A.
                                                    if (chosen.orders.canEnterAt(world, tile.position, null)) {
                                                        long cur = location.planarDistSqTo(tile.position);
                                                        if (cur < bestDist) {
                                                            bestDist = cur;
                                                            bestPos = tile;
                                                        }
                                                    }
                                                }
                                            }
                                            if (bestPos != null) {
                                                target = bestPos.position;
                                            }
                                        }
                                    }
                                } else {
                                    // For a bay without reach, a host not flagged locWater simply
                                    // targets its own position.
                                    if (!chosen.spec.locWater) {
                                        target = chosen.placed.position;
                                    } else {
                                        // A water-capable host counts, per area, the ready and
                                        // unmounted buff pieces whose model its bay accepts. An
                                        // area counts only if it is stable and either the host is
                                        // also locEarth or the area links to the host's area.
                                        Node targetArea = grid.getAreaAtPos(chosen.placed.position);
                                        boolean flag0 = chosen.spec.locEarth;
                                        // The ranking cursor is borrowed from the world pool and
                                        // is handed back with releaseCursor once the best area has
                                        // been read from it.
                                        RankedList list = pool.obtainCursor();
                                        for (int i = actor.buffs.size - 1; i >= 0; --i) {
                                            Piece b = actor.getBuff(i);
                                            if (b.ready && !b.orders.isMounted() && chosen.mountBay.hasBayModel(b.model)) {
                                                Node area = grid.getAreaAtPos(b.placed.position);
                                                if (area != null && area.isStable && (flag0 || area.findLink(targetArea) != null)) {
                                                    list.addCount(1, area);
                                                }
                                            }
                                        }
                                        Node bestArea = null;
                                        int bestScore = Integer.MIN_VALUE;
                                        // The area with the highest count wins. Because the loop
                                        // runs from the end of the list with a strict >, ties go
                                        // to the entry nearest the end.
                                        for (int i = list.list.size - 1; i >= 0; --i) {
                                            Node area = (Node) list.list.get(i);
                                            int score = list.rankOf(area);
                                            if (score > bestScore) {
                                                bestScore = score;
                                                bestArea = area;
                                            }
                                        }
                                        pool.releaseCursor(list);
                                        if (bestArea != null) {
                                            // An earth-capable host looks for a loading tile
                                            // inside the winning area's bounding box. A tile
                                            // qualifies only if it is free of a centre object and
                                            // tagged with that area.
                                            if (flag0) {
                                                Vec3i location = chosen.placed.position;
                                                short minX = bestArea.minX;
                                                int minY = bestArea.minY;
                                                short maxX = bestArea.maxX;
                                                short maxY = bestArea.maxY;
                                                int bestScore1 = Integer.MIN_VALUE;
                                                SpawnEntry bestPos = null;
                                                for (int z = minY; z <= maxY; ++z) {
                                                    for (int x = minX; x <= maxX; ++x) {
                                                        SpawnEntry tile = grid.getCell(x, z);
                                                        if (!tile.hasCenterObject() && bestArea.equals(tile.tagInfo)) {
                                                            // typeId is capped at 6 and shifted left 12, so each
                                                            // step is worth 4096, and distance is then
                                                            // subtracted. For example, typeId 9 counts as 6,
                                                            // giving 24576; at distance 100 it scores 24476,
                                                            // still above typeId 5 at distance 0, which scores
                                                            // 20480.
                                                            int score = (tile.typeId > 6 ? 6 : tile.typeId) << 12;
                                                            score -= tile.position.distanceTo(location);
                                                            if (score > bestScore1) {
                                                                bestScore1 = score;
                                                                bestPos = tile;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (bestPos != null) {
                                                    target = bestPos.position;
                                                } else {
                                                    Diagnostics.logError("AI/Assign: no loading area found for permanent host somehow.");
                                                }
                                            } else {
                                                // A host that is not earth-capable takes the
                                                // crossing edge from the winning area into its own
                                                // area that lies nearest to it. The area was only
                                                // counted if this same findLink call returned
                                                // non-null during counting.
                                                Link next = bestArea.findLink(targetArea);
                                                long curDist = Long.MAX_VALUE;
                                                SpawnEntry end = null;
                                                for (int i = next.count() - 1; i >= 0; --i) {
                                                    SpawnEntry edgeLink = next.getEdge(i, targetArea);
                                                    long cur = chosen.placed.position.planarDistSqTo(edgeLink.position);
                                                    if (cur < curDist) {
                                                        curDist = cur;
                                                        end = edgeLink;
                                                    }
                                                }
                                                if (end != null) {
                                                    target = end.position;
                                                } else {
                                                    Diagnostics.logError("AI/Assign: no beach found for permanent host somehow.");
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                target = chosen.placed.position;
                            }
                            // Only a found target moves the plan and returns 0x100000A. Every
                            // other outcome of the permanent branch ends at 0x200000A.
                            if (target != null) {
                                plan.moveTo(target);
                                return 0x100000A;
                            }
                        }
                    }

                    return 0x200000A;
                }
            }
            // Kind 1 keeps the actor's target piece (the commander), or the listed piece it rides
            // in, as the MAIN squad's unit. The permanent variant also searches for something for
            // the commander to board.
            case 1: {
                actor = session.core.currentActor();
                VisionMap awareness = actor.renderer;
                InputQueue core = session.core;
                world = core.currentWorld();
                grid = world.grid;
                // Without a commander piece in the current world, the branch returns 0x2000001 at
                // once.
                Piece actorUnit = actor.getTarget(world);
                if (actorUnit != null) {
                    cache = session.pathing;
                    TaskDispatcher level = cache.level;
                    UnitKind tech = UnitKind.FIELD_AMO;
                    Model[][] models = (Model[][]) level.third;
                    // Row 28 of the level's model table lists the models that count as mounts. It
                    // is used both for the commander's current ride and for the candidates
                    // searched below.
                    Model[] mounted = models[28];
                    Piece target;
                    if (this.permanent) {
                        UnitOrders orders = actorUnit.orders;
                        // If the commander is mounted (mountState at least 1) in a listed model,
                        // that mount becomes the squad's only unit and the plan moves to the
                        // mount's position.
                        if (orders.mountState >= 1 && ArrayUtils.indexOfObject(mounted, orders.mountedUnit.model) >= 0) {
                            squad = plan.getSquadByRole(SquadRole.MAIN);
                            if (squad == null) {
                                squad = Squad2.create(SquadRole.MAIN);
                                plan.addSquad(squad);
                            } else {
                                // An existing squad is cleared of members, and then hosts are
                                // removed from the back. Each pass reads the last id, so the index
                                // stays valid as the list shrinks, and the loop ends only once
                                // hostCount reaches 0.
                                squad.clearMembers(session);
                                World live = core.currentWorld();
                                while (squad.hostCount() > 0) {
                                    Piece host2 = live.findPiece(((Buffer2) squad.hosts.primary).get(squad.hostCount() - 1));
                                    squad.removeUnitEntry(session, host2);
                                }
                            }
                            Piece host = actorUnit.orders.mountedUnit;
                            if (!squad.addUnit(world, host)) {
                                Diagnostics.logError("AI/Leader: unexpected error assigning our commander host.");
                                return 0x2000001;
                            } else {
                                plan.moveTo(host.placed.position);
                            }
                        } else {
                            squad = plan.getSquadByRole(SquadRole.MAIN);
                            if (squad == null) {
                                squad = Squad2.create(SquadRole.MAIN);
                                plan.addSquad(squad);
                            } else {
                                squad.clearMembers(session);
                                World live = core.currentWorld();
                                while (squad.hostCount() > 0) {
                                    Piece host2 = live.findPiece(((Buffer2) squad.hosts.primary).get(squad.hostCount() - 1));
                                    squad.removeUnitEntry(session, host2);
                                }
                            }
                            if (!squad.addUnit(world, actorUnit)) {
                                Diagnostics.logError("AI/Leader: unexpected error assigning our commander.");
                                return 0x2000001;
                            } else {
                                // If the commander is not in a listed mount, it becomes the squad
                                // unit itself and a boardable piece is searched for in its own
                                // area. An unknown area is logged and reported as 0x2000001.
                                Node targetArea = grid.getAreaAtPos(actorUnit.placed.position);
                                if (targetArea != null) {
                                    Vec3i location = actorUnit.placed.position;
                                    // The search radius is 10 scale units, squared to match
                                    // planarDistSqTo.
                                    long maxLinkDist = Vec3i.scale * 10;
                                    maxLinkDist *= maxLinkDist;
                                    Builder options = cache.listB;
                                    Piece bestTarget = null;
                                    int bestScore = Integer.MIN_VALUE;
                                    // First pass, over the pathing cache's listB ids. A point must
                                    // be visible, in the commander's area, within range, of a
                                    // listed model, and either lack a tel relay or be usable by
                                    // the actor. The highest group rating wins.
                                    for (int i = ((Buffer2) options.primary).size - 1; i >= 0; --i) {
                                        Piece point = cache.context.core.currentWorld()
                                                .findPiece(((Buffer2) options.primary).get(i));
                                        if (point != null && awareness.canSeeTarget(point, false) && ArrayUtils
                                                .equalsNullSafe(grid.getAreaAtPos(point.placed.position), targetArea)
                                                && location.planarDistSqTo(point.placed.position) <= maxLinkDist
                                                && ArrayUtils.indexOfObject(mounted, point.model) >= 0
                                                && (!point.mountBay.hasTelRelay()
                                                || point.mountBay.isUsableBy(actor))) {
                                            int score = level.getGroup(point.model).rating;
                                            if (score > bestScore) {
                                                bestScore = score;
                                                bestTarget = point;
                                            }
                                        }
                                    }
                                    if (bestTarget != null) {
                                        // A relay-equipped target is mounted (MNT) and any other
                                        // target is captured (CAP). This path returns 0x100000A,
                                        // unlike the fallback below.
                                        ActionType action = bestTarget.mountBay.hasTelRelay() ? ActionType.MNT
                                                : ActionType.CAP;
                                        plan.task.assignFromRoute(action, bestTarget, bestTarget.placed.position);
                                        return 0x100000A;
                                    }
                                    // Fallback over the actor's buff pieces that the commander can
                                    // join. bestScore is still Integer.MIN_VALUE here because no
                                    // point qualified above, so any qualifying buff can win.
                                    for (int i = actor.buffs.size - 1; i >= 0; --i) {
                                        Piece point = actor.getBuff(i);
                                        if (ArrayUtils.equalsNullSafe(grid.getAreaAtPos(point.placed.position), targetArea)
                                                && ArrayUtils.indexOfObject(mounted, point.model) >= 0
                                                && point.rally.canJoinRally(actorUnit, false)) {
                                            int score = level.getGroup(point.model).rating;
                                            if (score > bestScore) {
                                                bestScore = score;
                                                bestTarget = point;
                                            }
                                        }
                                    }
                                    // The fallback returns 0x1000050 whether it routes a MNT
                                    // action to a buff or just moves the plan to the commander.
                                    if (bestTarget != null) {
                                        plan.task.assignFromRoute(ActionType.MNT, bestTarget, bestTarget.placed.position);
                                    } else {
                                        plan.moveTo(actorUnit.placed.position);
                                    }
                                    return 0x1000050;
                                } else {
                                    Diagnostics.logError("AI/Leader: commander has an invalid area.");
                                    return 0x2000001;
                                }
                            }
                        }
                    } else {
                        // Non-permanent kind 1 only checks and adjusts membership, and it needs an
                        // existing MAIN squad.
                        squad = plan.getSquadByRole(SquadRole.MAIN);
                        if (squad == null) {
                            Diagnostics.logError("AI/Leader: main squad not available anymore.");
                            return 0x2000001;
                        } else {
                            UnitOrders orders = actorUnit.orders;
                            if (orders.mountState >= 1 && ArrayUtils.indexOfObject(mounted, orders.mountedUnit.model) >= 0) {
                                target = actorUnit.orders.mountedUnit;
                                // If the commander's listed mount is not already a squad unit, the
                                // squad is rebuilt around that mount and the task is refreshed.
                                // Units are looked up by id in the squad's secondary set.
                                if (!((LongHashSet) squad.units.secondary).contains(target.id)) {
                                    squad.clearMembers(session);
                                    if (!squad.addUnit(world, target)) {
                                        Diagnostics.logError("AI/Leader: unexpected error swapping with our commander host.");
                                        return 0x2000001;
                                    }

                                    plan.task.refresh();
                                }
                            } else {
                                target = actorUnit;
                                // An unmounted commander that is missing from the squad is only
                                // logged and reported as 0x2000001, not re-added.
                                if (!((LongHashSet) squad.units.secondary).contains(target.id)) {
                                    Diagnostics.logError("AI/Leader: something went wrong assigning a host.");
                                    return 0x2000001;
                                }
                            }
                        }
                    }

                    return 0x1000001;
                }

                return 0x2000001;
            }
            // Kind 2. Permanent: picks an area and a tile in it for the model supplied by a
            // placer, then moves the plan there. Non-permanent: sends a cancel input to the
            // squad's first unit when that unit is ready.
            case 2: {
                InputQueue core = session.core;
                actor = core.currentActor();
                world = session.core.currentWorld();
                grid = world.grid;
                cache = session.pathing;
                HeightMapCombiner maxView = cache.blendMax;
                if (this.permanent) {
                    routesA = cache.openA;
                    // The area search runs only when openA holds points. With openA empty, the
                    // branch skips to 0x2000001 at its end, not 0x2000050.
                    if (routesA.list.size > 0) {
                        int highestScore = Integer.MIN_VALUE;
                        Node target = null;
                        for (int i = grid.areas.size - 1; i >= 0; --i) {
                            Node area = (Node) grid.areas.get(i);
                            // Candidate areas must be stable, have a non-zero totalCount, and have
                            // a count of at least 256.
                            if (area.isStable && area.totalCount() > 0 && area.count >= 256) {
                                long closest = Long.MAX_VALUE;
                                for (int j = routesA.list.size - 1; j >= 0; --j) {
                                    Vec3i currentCorner = (Vec3i) routesA.list.get(j);
                                    // closest is the smallest squared planar distance from the
                                    // area's owner position to any point in openA.
                                    closest = Math.min(closest, area.owner.planarDistSqTo(currentCorner));
                                }

                                boolean localNode = false;
                                for (int j = routesA.list.size - 1; j >= 0; --j) {
                                    Vec3i currentCorner = (Vec3i) routesA.list.get(j);
                                    if (area.equals(grid.getAreaAtPos(currentCorner))) {
                                        localNode = true;
                                        break;
                                    }
                                }
                                // The cast binds tighter than the shift, so scoreOf's result is
                                // first truncated to int and then shifted right 10. That divides
                                // it by 1024, rounding toward negative infinity.
                                int distScore = (int) MathUtil.scoreOf(closest) >> 10;
                                // Areas that already contain a route point lose 10000, and
                                // nextInt(5) breaks near-ties between areas.
                                distScore += localNode ? -10000 : 0;
                                distScore += session.units.nextInt(5);
                                if (distScore > highestScore) {
                                    highestScore = distScore;
                                    target = area;
                                }
                            }
                        }
                        if (target != null) {
                            Model model = null;
                            UnitKind tech = UnitKind.FIELD_AMO;
                            Model[][] models = (Model[][]) cache.level.third;
                            // Row 23 of the level's model table lists placers. Scanning from the
                            // end, the first placer that isGen and has tel admit, and whose
                            // lenModel hasLayout, supplies the model; if none does, the code logs
                            // and returns 0x2000050.
                            Model[] placers = models[23];
                            for (int i = placers.length - 1; i >= 0; --i) {
                                Model placer = placers[i];
                                if (placer.isGen && placer.buildInfo.hasTelAdmit()) {
                                    Model candidate = placer.buildInfo.lenModel;
                                    if (candidate.hasLayout) {
                                        model = candidate;
                                        break;
                                    }
                                }
                            }
                            if (model == null) {
                                Diagnostics.logDebug("Teleport Placer: no valid target model found, i.e. 'null'.");
                                return 0x2000050;
                            } else {
                                short minX = target.minX;
                                int minY = target.minY;
                                short maxX = target.maxX;
                                short maxY = target.maxY;
                                int bestScore = Integer.MIN_VALUE;
                                Vec3i bestTile = null;
                                // The search walks the target area's bounding box. A tile counts
                                // if it is tagged with that area, has no centre object, and passes
                                // the model's checkTile, where a null result means the tile is
                                // accepted.
                                for (int z = minY; z <= maxY; ++z) {
                                    for (int x = minX; x <= maxX; ++x) {
                                        SpawnEntry tile = grid.getCell(x, z);
                                        if (ArrayUtils.equalsNullSafe(tile.tagInfo, target) && !tile.hasCenterObject()) {
                                            PositionSpec spec = model.position;
                                            Vec3i pos = tile.position;
                                            if (spec.checkTile(world, actor, pos.xPos, pos.yPos, pos.zPos, 0, true,
                                                    null) == null) {
                                                // The score prefers a low blendMax value and a
                                                // typeId close to 5, with each step away from 5
                                                // costing 100. For example, value 40 with typeId 3
                                                // scores -40 - 200 = -240.
                                                int score = -maxView.valueAt(x, z);
                                                int typePenalty = 5 - tile.typeId;
                                                score -= (typePenalty < 0 ? -typePenalty : typePenalty) * 100;
                                                if (score > bestScore) {
                                                    bestTile = tile.position;
                                                    bestScore = score;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (bestTile != null) {
                                    plan.moveTo(bestTile);
                                    return 0x1000050;
                                } else {
                                    return 0x2000050;
                                }
                            }
                        } else {
                            return 0x2000050;
                        }
                    }
                } else {
                    // Non-permanent: the cancel is sent only for a ready first unit. A missing
                    // squad or a unit that is not ready returns 0x2000001.
                    squad = plan.getSquadByRole(SquadRole.MAIN);
                    if (squad != null) {
                        Piece unitAt = squad.unitAt(0, world);
                        if (unitAt != null && unitAt.ready) {
                            core.sendCancelInput(unitAt);
                            return 0x1000001;
                        }
                    }
                }

                return 0x2000001;
            }
            // Default kind. Non-permanent: same cancel behaviour as kind 2. Permanent: asks the
            // realm hints for the best placement of the squad unit's lenModel and moves the plan
            // there.
            default: {
                InputQueue core = session.core;
                world = core.currentWorld();
                grid = world.grid;
                TerrainSettings set = session.battle;
                HintSolver realmFinder = set.hints;
                pool = world.pool;
                Model model;
                if (!this.permanent) {
                    squad = plan.getSquadByRole(SquadRole.MAIN);
                    if (squad == null) {
                        return 0x2000001;
                    }
                    Piece unitAt = squad.unitAt(0, world);
                    if (unitAt != null && unitAt.ready) {
                        core.sendCancelInput(unitAt);
                        return 0x1000001;
                    }
                    return 0x2000001;
                } else {
                    // plan.unit keys the RealmAi entry in the battle settings. If there is no unit
                    // or no entry, the result is 0x2000001.
                    Node temp = plan.unit;
                    RealmAi realmReference = null;
                    if (temp != null) {
                        realmReference = set.findEntry(temp);
                    }
                    if (realmReference == null) {
                        return 0x2000001;
                    } else {
                        model = null;
                        squad = plan.getSquadByRole(SquadRole.MAIN);
                        if (squad != null) {
                            Piece unitAt = squad.unitAt(0, world);
                            if (unitAt != null) {
                                // A ready unit with a tel-admitting bay supplies the model. A unit
                                // lacking that but idle ends the evaluation early with 0x1000001,
                                // before any placement is tried.
                                if (unitAt.ready && unitAt.hasMountBay && unitAt.mountBay.hasTelAdmit()) {
                                    model = unitAt.telBay.lenModel;
                                } else if (unitAt.status.isIdle()) {
                                    return 0x1000001;
                                }
                            }
                        }
                        if (model == null || !model.hasLayout) {
                            return 0x2000001;
                        } else {
                            // The rect borrowed from the pool is filled by findBestPlacement,
                            // converted through its tile coordinates to a grid position, and
                            // released before the target is used. Only the derived position
                            // outlives it.
                            Vec3i vec3i = pool.obtainRect();
                            realmFinder.findBestPlacement(session, realmReference, null, model, vec3i);
                            Vec3i target = grid.getPositionAt(vec3i.xTile(), vec3i.yTile());
                            pool.releaseRect(vec3i);
                            if (target != null) {
                                plan.moveTo(target);
                                return 0x1000050;
                            } else {
                                return 0x2000050;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects the branch of evaluateSquad and label; it is fixed for the instance's lifetime.
     */
    public final int kind14;
    /**
     * Chooses between the two variants inside every kind's branch.
     */
    public final boolean permanent;
}
