/*
 * Holds one order or waypoint of a piece. It stores an ActionType modus, an optional route piece
 * referenced by id (with the Piece last assigned kept in target), a position, a cost, an expiry
 * tick, and links to other route states. assign checks the route piece against the modus, logging
 * mismatches, then overwrites the fields. allows decides per modus index whether the order still
 * applies to a piece. computeRange derives the piece's next movement target from its orders and
 * path, and clears the output when there is none. The route piece is looked up in the World by id
 * each time, so once it is gone the state acts as if it had no route.
 */
package app.codec;

import actor.Actor;
import app.error2.ArenaException;
import app.combat.RallyController;
import app.combat.UnitOrders;
import app.combat.PositionSpec;
import app.crash.Diagnostics;
import app.arena.MapGrid;
import app.model5.Model;
import app.model5.Piece;
import game.mission.World;
import pathfinding.TileType;

/**
 * Memorised Way Point.
 */
public final class RouteState {

    /**
     * Serializer built with code 5 for this type.
     */
    public static final TypedValueSerializer FIXED_POOL = new TypedValueSerializer(5);

    /** Maximum distance of two pieces. */
    public static final int MAX_GAP = Vec3i.scale + Vec3i.scale;

    /**
     * allows reads previous only on the piece's current order. A non-null value there keeps modus
     * 10 valid regardless of mount state. reset clears it, and copyFrom does not copy it.
     */
    public RouteState previous;

    /** The order that this waypoint leads to; null while the state is that order itself. */
    public RouteState origin;

    /** The route piece as last assigned; null while the route has none. */
    public Piece target;

    /**
     * Its index selects the branch in allows, assign and computeRange. It is null after reset
     * until set again.
     */
    public ActionType modus;

    /**
     * Short.MAX_VALUE marks a cost not yet weighed. reset, assign and refresh all set it back to
     * that value.
     */
    public short cost;

    /**
     * A value of 0 means no route piece, and resolveRoute then returns null without asking the
     * world.
     */
    public long routeId;

    /** Tick at which a timed order runs out; 0 for an untimed order. */
    public long expireTime;

    /**
     * The position starts at Integer.MIN_VALUE on all axes. setModus writes the same triple when
     * no location is given.
     */
    public final Vec3i position = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Provides a new route state in its default state.
     * 
     * @return the new route state
     */
    public static RouteState create() {
        // reset runs so that a new state starts with MAX cost, no modus and a cleared position.
        final RouteState result = new RouteState();
        result.reset();
        return result;
    }

    /**
     * @param world  providing pieces for checking various unit's properties
     * @param piece  caller that wants to obtain a limiting factor
     * @return whether this route is still valid for {@code piece}
     */
    public final boolean allows(World world, Piece piece) {
        // Each group of modus indices has its own rules. The state is valid (true) unless a case
        // rejects it, and an unhandled index throws ArenaException.
        final int index = modus.index;
        final Vec3i posCopy = position;
        Piece routePieceCopy;

        switch (index) {
        // Mount-type modi (assign calls 5–7 "Mnt" and 8–9 "Tel"): while the route piece exists,
        // the piece must be mounted on it with mountState of at least 1. A vanished route piece
        // leaves the order valid.
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            routePieceCopy = resolveRoute(world);
            if (routePieceCopy != null) {
                if (!piece.orders.isMountedOn(routePieceCopy) || piece.orders.mountState < 1)
                    return false;
            }
            break;
        // These modi require an unmounted piece. With a route piece, air units are rejected, and
        // so is a centre distance above 2*Vec3i.scale plus both radii. Without a route piece, the
        // stored x/y must equal orders.emptyPos.
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 23:
        case 24:
            if (piece.orders.mountState >= 1)
                return false;
            routePieceCopy = resolveRoute(world);
            if (routePieceCopy != null) {
                if (piece.spec.alt == Altitude.AIR)
                    return false;
                if (piece.placed.position.distanceTo(routePieceCopy.placed.position) > MAX_GAP + piece.spec.rad + routePieceCopy.spec.rad)
                    return false;
            } else {
                if (!posCopy.equalsXY(piece.orders.emptyPos))
                    return false;
            }
            // A dump modus is rejected for a piece that has a mount bay and at least one rally
            // point.
            if (modus.isDump && piece.hasMountBay && piece.rally.rallyPoints.size > 0)
                return false;
            break;
        case 10: {
            final UnitOrders orders = piece.orders;
            final RouteState current = orders.currentOrder;
            // Modus 10 needs either a current order with a previous link, or an unmounted piece
            // whose stored x/y equals emptyPos.
            if (!(current != null && current.previous != null || orders.mountState < 1 && posCopy.equalsXY(orders.emptyPos)))
                return false;
            routePieceCopy = resolveRoute(world);
            // The order turns invalid once there is an armed, reachable, active and stocked route
            // piece that is visible or needs no rehome. The exception is a hidden piece whose
            // owner cannot see that target, which stays valid.
            if (routePieceCopy != null && piece.hasArmament && piece.range.canReach(routePieceCopy) != null && routePieceCopy.active && routePieceCopy.stock.count.amount > 0 && (!routePieceCopy.hidden || !routePieceCopy.ownership.needsRehome(piece))) {
                if (piece.hidden) {
                    final Actor actor = piece.ownership.owner;
                    if (actor != null && !actor.renderer.canSeeTarget(routePieceCopy, false))
                        break;
                }
                return false;
            }
            break;
        }
        case 11: {
            routePieceCopy = resolveRoute(world);
            // A reachable route piece without an owner on this piece invalidates the order. An
            // unreachable or missing one leaves it valid.
            if (routePieceCopy != null && piece.orders.canReach(routePieceCopy)) {
                if (piece.ownership.owner != null) {
                    final Actor actor = piece.ownership.owner;
                    if (!actor.renderer.canSeeTarget(routePieceCopy, false))
                        break;
                    // For a trap target, blocked and immobile means valid only at emptyPos, and
                    // blocked and mobile means valid. An unblocked trap invalidates the order.
                    if (routePieceCopy.info.hasTrap) {
                        if (routePieceCopy.ownership.isBlockedBy(actor)) {
                            if (routePieceCopy.immobile)
                                return posCopy.equalsXY(piece.orders.emptyPos);
                            break;
                        }
                        return false;
                    }
                    if (routePieceCopy.ownership.isBlockedBy(actor)) {
                        if (routePieceCopy.immobile)
                            return posCopy.equalsXY(piece.orders.emptyPos);
                        break;
                    }
                    // A non-trap target that is not blocked invalidates the order only when it is
                    // active with an empty stock.
                    if (routePieceCopy.active && routePieceCopy.stock.count.amount <= 0)
                        return false;
                    break;
                }
                return false;
            }
            break;
        }
        case 12: {
            routePieceCopy = resolveRoute(world);

            // The order ends once the piece can enter the target's cell and the owner sees the
            // target.
            if (routePieceCopy != null && piece.movement.canEnterCell(routePieceCopy)) {
                final Actor actor = piece.ownership.owner;
                if (actor != null && actor.renderer.canSeeTarget(routePieceCopy, false))
                    return false;
            }
            break;
        }
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
            routePieceCopy = resolveRoute(world);
            // The only rejection here is a linked piece whose tether target is the route piece
            // when the job modus disallows that pair.
            if (routePieceCopy != null && piece.linked && routePieceCopy.equals(world.getPiece(piece.tether.target.id)) && !modus.jobModus.isAllowed(piece, routePieceCopy))
                return false;
            break;
        case 21:
            // Modus 21 is never valid.
            return false;
        case 22:
            // Modus 22 stays valid only for an armed piece whose aim can reach something in the
            // world.
            if (piece.hasArmament && piece.aim.canReach(world))
                break;
            return false;
        case 25:
            // A piece that needs to retreat but cannot stays valid only if the tracked model is
            // null or has no layout. Any other piece stays valid.
            if (piece.needsRetreat && !piece.retreat.canRetreat()) {
                final Model pursueModel = piece.tracker.target;
                if (pursueModel == null || !pursueModel.hasLayout)
                    break;
                return false;
            }
            break;
        default:
            throw new ArenaException("Modus not implemented: " + modus, 0);
        }
        return true;
    }

    /**
     * Indicates whether both route states have the same modus, route and position.
     * 
     * @param other  compared
     * @return whether both are equal
     */
    public final boolean matches(RouteState other) {
        // Cost, expiry, target, previous and origin are ignored, so states that differ only in
        // those compare equal. hashCode uses position alone, which this check includes.
        return other != null && modus == other.modus && routeId == other.routeId && position.equalsVec(other.position);
    }

    /**
     * Moves the position to the route's <i>Piece</i>, if it still exists.
     * 
     * @param world  providing all <i>Pieces</i>
     */
    public final void syncToRoute(World world) {
        // If the route piece is gone, the position keeps its last value.
        final Piece routePiece = resolveRoute(world);
        if (routePiece != null) {
            position.assign(routePiece.placed.position);
        }
    }

    /**
     * Retrieves a <i>Piece</i> by ID from {@code world}.
     * 
     * @param world  providing all <i>Pieces</i>
     * @return the retrieved <i>Piece</i> or {@code null}
     */
    public final Piece resolveRoute(World world) {
        final long id = routeId;
        // An id of 0 returns at once, without a world lookup.
        if (id == 0L)
            return null;
        return world.getPiece(id);
    }

    @Override
    public final boolean equals(Object object) {
        return object instanceof RouteState ? matches((RouteState)object) : false; }

    /** Indicates whether the modus is {@code CAP}. */
    public final boolean isCapped() {
        return modus == ActionType.CAP;
    }

    /** Indicates whether a modus is set. */
    public final boolean hasModus() {
        return modus != null;
    }

    /**
     * Indicates whether {@code routeCode} is the route's <i>Piece</i>.
     * 
     * @param routeCode  compared
     * @return whether its ID is the route ID
     */
    public final boolean matchesRoute(Piece routeCode) {
        return routeCode != null && routeCode.id == routeId;
    }

    @Override
    public final int hashCode() {
        // Only the position is hashed. States that match also share a position, so equal states
        // get equal hashes.
        return position.hashCode();
    }

    public final void reset() {
        // previous and origin are cleared here, which copyFrom never does.
        previous = null;
        modus    = null;
        cost     = Short.MAX_VALUE;
        routeId  = 0;
        target   = null;
        origin   = null;
        expireTime = 0L;
        position.clear();
    }

    /**
     * Computes the next target position of {@code piece2compute} or clears {@code out2compute} when there is none.
     * 
     * @param world  providing pieces and the grid
     * @param piece2compute  moving piece
     * @param out2compute  receives the position
     */
    public final void computeRange(World world, Piece piece2compute, Vec3i out2compute) {
        // Movement is computed only while orders.waitCounter is positive, and otherwise the output
        // is cleared at the end. The modus and stored position come from orders.currentOrder, but
        // the route piece is resolved through this state's routeId.
        final UnitOrders orders = piece2compute.orders;

        if (orders.waitCounter > 0) {
            final Altitude altitude        = piece2compute.spec.alt;
            final RouteState currentOrder  = orders.currentOrder;
            final TileCoord nextLocation   = orders.pathHead;
            final ActionType currentModus  = currentOrder.modus;

            // Teleport modi head for a mount-bay route piece. With no such piece, the output is
            // cleared.
            if (currentModus.isTel) {
                if (nextLocation != null) {
                    final Piece routePiecer = resolveRoute(world);

                    if (routePiecer != null && routePiecer.hasMountBay) {
                        if (!currentModus.direct && !routePiecer.rally.canJoinRally(piece2compute, false)) {
                            // stop when fewer than four path steps are left
                            TileCoord step = piece2compute.orders.pathHead;
                            // The loop walks at most four path steps. If the path ends first
                            // (three steps leaves maxDistance at 1), the piece stops. With four or
                            // more it continues.
                            int maxDistance = 4;
                            for (; step != null && maxDistance > 0; step = step.next, maxDistance--) {}
                            if (maxDistance > 0) {
                                out2compute.clear();
                                return;
                            }
                        }
                        // The terrain of the next tile is queried between grid.removeVisibility
                        // and grid.updateSight. The move goes ahead only if that tile is
                        // standable.
                        if (!routePiecer.rally.rallyPoints.contains(piece2compute, false) && routePiecer.rally.hasFreeSlots()) {
                            final MapGrid grid = world.grid;
                            grid.removeVisibility(piece2compute);
                            final Model model = piece2compute.model;
                            final Actor actor = piece2compute.ownership.owner;
                            final TileType path = grid.getTerrainType(nextLocation.xTile, nextLocation.yTile, altitude.depth, actor, model);
                            grid.updateSight(piece2compute);
                            if (path.standable) {
                                out2compute.set(nextLocation.centerX(), nextLocation.centerY(), altitude.depth);
                                return;
                            }
                            out2compute.clear();
                            return;
                        }
                        // Already in the rally, or no free slot: head for the next tile's centre
                        // anyway.
                        out2compute.set(nextLocation.centerX(), nextLocation.centerY(), altitude.depth);
                        return;
                    }
                    out2compute.clear();
                    return;
                }
                final Piece routePiecer = resolveRoute(world);

                // With no path left, the piece targets a rally position only if it may join the
                // rally. That is the teleport rally spot when the mount teleports, and otherwise a
                // spot for this piece.
                if (routePiecer != null && routePiecer.hasMountBay && routePiecer.rally.canJoinRally(piece2compute, true)) {
                    final RallyController rally = routePiecer.rally;
                    if (rally.delegate.mount.teleports)
                        rally.fillRallyPosition(out2compute);
                    else
                        rally.fillPosition(out2compute, piece2compute);
                    final Altitude level = Altitude.LVL;
                    // LVL-altitude pieces always get the LVL depth as z, whatever the rally filled
                    // in.
                    if (piece2compute.spec.alt == level)
                        out2compute.zPos = level.depth;
                    return;
                }
                out2compute.clear();
                return;
            }
            final Vec3i posCopy = currentOrder.position;
            final int x, y, z;

            if (nextLocation != null) {
                x = nextLocation.centerX();
                y = nextLocation.centerY();
                z = altitude.depth;
            } else {
                x = posCopy.xPos;
                y = posCopy.yPos;
                // The stored z is used only while world.state.turn is below 6, and after that the
                // piece's altitude depth is used.
                z = world.state.turn < 6 ? posCopy.zPos : altitude.depth;
            }
            // A piece already at the target gets a cleared output, meaning no move.
            if (piece2compute.placed.position.equalsXYZ(x, y, z)) {
                out2compute.clear();
                return;
            }
            final Piece routePiecer = resolveRoute(world);

            if (routePiecer == null) {
                out2compute.set(x, y, z);
                return;
            }
            final UnitAction ctx = currentOrder.modus.jobModus;

            // When a link exists for the job and route piece, the piece moves straight on if the
            // path has at least two steps or it already stands on the stored tile.
            if (ctx != null && Link.linkFor(ctx, routePiecer) != null) {
                TileCoord step = piece2compute.orders.pathHead;
                int maxDistance = 2;
                for (; step != null && maxDistance > 0; step = step.next, maxDistance--) {}
                if (maxDistance <= 0 || posCopy.isAtTileOf(piece2compute.placed.position)) {
                    out2compute.set(x, y, z);
                    return;
                }
                final MapGrid grid = world.grid;
                grid.removeVisibility(piece2compute);
                final Model model = piece2compute.model;
                final Actor actor = piece2compute.ownership.owner;
                final TileType path20 = grid.getTerrainType(posCopy.xTile(), posCopy.yTile(), posCopy.zPos, actor, model);
                // x>>10 is floor(x/1024), so x=5000 is tile 4. The move proceeds only if the
                // stored tile is standable and the target tile blocks sight.
                final TileType path = grid.getTerrainType(x >> 10, y >> 10, z, piece2compute.ownership.owner, piece2compute.model);
                grid.updateSight(piece2compute);
                if (path20.standable && path.blocksSight) {
                    out2compute.set(x, y, z);
                    return;
                }
                out2compute.clear();
                return;
            }
            final PositionSpec spec = routePiecer.spec;
            final Order enumClass = spec.lay2;

            // For a route piece whose lay2 is not DEN, PIT or LAY, at the same altitude, and
            // either inactive or stocked, modi 11–20 always move. Other modi stop once within the
            // sum of both radii.
            if (enumClass != Order.DEN && enumClass != Order.PIT && enumClass != Order.LAY && spec.alt == altitude && (!routePiecer.active || routePiecer.stock.count.amount > 0)) {
                switch (currentOrder.modus.index) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    out2compute.set(x, y, z);
                    return;
                default:
                    if (piece2compute.placed.position.distanceTo(routePiecer.placed.position) <= piece2compute.spec.rad + routePiecer.spec.rad) {
                        out2compute.clear();
                        return;
                    }
                    out2compute.set(x, y, z);
                    return;
                }
            }
            // Every other route piece gets the computed x, y, z unchanged.
            out2compute.set(x, y, z);
            return;
        }
        out2compute.clear();
    }

    /**
     * Copies properties from another route state.
     * 
     * @param other  to copy
     */
    public final void copyFrom(RouteState other) {
        // previous and origin are not copied. target ends up referring to the same Piece as in
        // other.
        modus = other.modus;
        cost  = other.cost;

        this.routeId = other.routeId;
        this.target = other.target;
        this.expireTime = other.expireTime;
        this.position.assign(other.position);
    }

    /** @param modus  to assign */
    public final void setModus(ActionType modus) {
        // Without a location, the position becomes the Integer.MIN_VALUE triple and no route piece
        // is set.
        assign(modus, null, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE); }

    public final void setModusAt(ActionType modus, int x, int y, int z) {
        assign(modus, null, x, y, z); }

    public final void setModusAtPosition(ActionType modus, Vec3i pos) {
        assign(modus, null, pos.xPos, pos.yPos, pos.zPos); }

    /**
     * Assigns the modus with {@code piece} as route and its current position.
     * 
     * @param piece  providing position and ID
     */
    public final void setModusForRoute(ActionType modus, Piece piece) {
        // piece must not be null, because its position is read before assign runs.
        assignFromRoute(modus, piece, piece.placed.position); }

    public final void assign(ActionType modus, Piece routeCode, int x, int y, int z) {
        // These checks only log a coding error, and the assignment still happens. Indices 0–4 and
        // 21–25 take no route piece. Indices 5–7 need a mount bay whose canMount is false, and 8–9
        // one whose canMount is true. An unknown index throws before any field changes.
        switch (modus.index) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
            if (routeCode != null)
                Diagnostics.logErrorException("Coding Error", new ArenaException("\"" + routeCode + "\" given for way modus \"" + modus + "\".", 0));
            break;
        case 5:
        case 6:
        case 7:
            if (routeCode != null && (!routeCode.hasMountBay || routeCode.mount.canMount()))
                Diagnostics.logErrorException("Coding Error", new ArenaException("\"" + routeCode + "\" cannot be used for \"Mnt\".", 0));
            break;
        case 8:
        case 9:
            if (routeCode != null && (!routeCode.hasMountBay || !routeCode.mount.canMount()))
                Diagnostics.logErrorException("Coding Error", new ArenaException("\"" + routeCode + "\" cannot be used for \"Tel\".", 0));
            break;
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
            break;
        default:
            throw new ArenaException("Modus not implemented: " + modus, 0);
        }
        // previous, origin and expireTime are left as they were, and the cost is reset to
        // unweighed.
        this.modus = modus;
        this.cost  = Short.MAX_VALUE;
        this.routeId  = routeCode != null ? routeCode.id : 0;
        this.target = routeCode;
        position.set(x, y, z);
    }

    /** Drops the cost weighed for this route, so the next planning pass weighs it afresh. */
    public final void refresh() {
        cost = Short.MAX_VALUE;
    }

    public final void assignFromRoute(ActionType modus, Piece routeCode, Vec3i pos) {
        assign(modus, routeCode, pos.xPos, pos.yPos, pos.zPos); }

    @Override
    public final String toString() {
        // The route id is appended only when it is nonzero, for example "X:pos (42)".
        return modus + ":" + position + (routeId != 0 ? " (" + routeId + ")" : ""); }
}
