/*
 * Holds one piece's order queue, planned tile path, path retry counter and carrier slot, and runs
 * them each tick. Orders are pooled RouteState objects chained from currentOrder through their
 * previous links. enqueueOrder and completeOrder keep count, target, the path, sight updates and
 * the owner's vision weights in step, so orders should enter and leave only through them.
 * updateMovement turns the head order into pooled TileCoord nodes that reserve weight in the
 * pathfinder until popPath frees them, and advance moves the piece along them. mount and setLoaded
 * track the carrier slot by the sign of mountState. When the piece is idle, updateTasks chooses
 * new orders.
 */
package app.combat;

import app.codec.ActionType;
import app.codec.Altitude;
import app.codec.Expiry;
import app.codec.Levels;
import app.codec.RouteState;
import app.codec.Notice;
import app.codec.FixMode;
import app.codec.TargetRef;
import app.codec.Link;
import app.codec.TileCoord;
import app.codec.Placement;
import app.codec.Vec3i;
import app.codec.WeaponFit;
import app.combat.Filter;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.behavior.ForwardingHandle;
import app.editor.UnitEvents;
import game.ObjectPool;
import app.error2.ArenaException;
import game.mission.World;
import app.log.Log;
import app.crash.OrderPlanner;
import app.math.MathUtil;
import actor.Actor;
import client.Overlay;
import app.gui.column.Debug;
import spawn.Formation;
import app.arena.Cell;
import app.arena.MapGrid;
import app.arena.Region;
import app.arena.Node;
import app.ui12.ActionCallback;
import pathfinding.PathFinder;
import pathfinding.TileType;
import app.math2.Rng;
import combat.ActionCode;
import combat.SearchKind;
import app.model5.Model;
import app.model5.Piece;
import app.model5.PieceMount;

/**
 * Every method reaches the piece through delegate, cast to Piece, and reads its movement,
 * ownership, carrier and combat state from there.
 */
public final class UnitOrders extends ForwardingHandle {

    public static final ObjectSerializer POOL = new ObjectSerializer(8);
    /**
     * Each factor is widened to long before multiplying, so the squares cannot overflow int and
     * can be compared directly with planarDistSqTo; this one is three scale units, which
     * computeSpeed uses as the formation catch-up distance.
     */
    public static final long SQR_RANGE_TRIPLE = (long)(3 * Vec3i.scale) * (long)(3 * Vec3i.scale);
    public static final long SQR_RANGE_UNIT = (long)Vec3i.scale * (long)Vec3i.scale;
    /**
     * The division happens before squaring, so a scale not divisible by four is rounded down
     * first.
     */
    public static final long SQR_RANGE_QUARTER = (long)(Vec3i.scale / 4) * (long)(Vec3i.scale / 4);
    public static final long SQR_RANGE_QUAD = (long)(4 * Vec3i.scale) * (long)(4 * Vec3i.scale);
    public static final long SQR_RANGE_UNIT_ALIAS = UnitOrders.SQR_RANGE_UNIT;
    /**
     * These three are assigned in the static block below from Vec3i's scale constants.
     */
    public static final int MAX_RANGE_SUM;
    public static final int SIX_TILES;
    public static final int MAX_LIMIT;
    /**
     * Distance-like total added to by addProgress. updateTasks compares it with movement.lenReady
     * to start a refuel trip, canContinue keeps a loaded piece aboard past that mark, and
     * getDamagePercent measures it against lenLimit.
     */
    public int progress;
    /**
     * Set to true by every addProgress call; nothing in this class clears it.
     */
    public boolean progressed;
    /**
     * Head of the order queue; each RouteState points to the order after it through previous, so
     * the tail is the node whose previous is null.
     */
    public RouteState currentOrder;
    /**
     * Gates the autonomous aiming and wandering in updateTasks; mount copies a carrier's
     * rallyOverride into it, and dropping a stale job order also clears the job link when it is
     * set.
     */
    public boolean forced;
    /**
     * First tile of the planned path. Each node added the unit type's pathWeight to the pathfinder
     * and popPath subtracts it again, so nodes must leave this list only through popPath or the
     * reservations stay behind.
     */
    public TileCoord pathHead;
    /**
     * Path retry counter: 0, -1 and -21 let updateMovement search; a found path sets 1; a failed
     * search sets -20 from 0 and -80 from a rest value, and updateOrders counts negatives up until
     * they rest. Example: -20 takes 19 calls to reach -1, and -80 takes 59 calls to reach -21.
     */
    public byte waitCounter;
    /**
     * The carrier this piece is assigned to or loaded in; only mount changes it.
     */
    public Piece mountedUnit;
    // Slot number on the carrier; positive while loaded, negative while only assigned.
    public byte mountState;
    /**
     * Starts with every coordinate at MIN_VALUE. advance copies the piece's position here when it
     * stands on its head order's point with no path left, and updateTasks compares order positions
     * with it to tell that an order was reached.
     */
    public final Vec3i emptyPos = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    // Whether the order list repeats, whether the orders are on hold, and the piece that they are
    // filtered to; a timeline capture saves and restores them.
    public boolean loop;
    public boolean paused;
    /** How many orders the queue holds: the head order and those chained behind it. */
    public int count;
    /** The piece that the head order is routed to; null without orders or without a route piece. */
    public Piece target;
    /** Where the piece's route began: its first position on the map. */
    public final UnitOrdersRoute route = new UnitOrdersRoute();
    public final TargetRef filter = TargetRef.create();

    static {
        // MAX_RANGE_SUM is one and a quarter scale units, SIX_TILES six scale units and MAX_LIMIT
        // half a scale unit.
        MAX_RANGE_SUM = Vec3i.quarterScale + Vec3i.scale;
        SIX_TILES = 6 * Vec3i.scale;
        MAX_LIMIT = Vec3i.halfScale;
    }

    /**
     * out starts at the carrier's position, and rotateAround then applies the stand's offset using
     * the carrier's angle. An AIR rider at or below ground is lifted to z 1, which addProgress
     * counts as AIR altitude. Other riders keep the carrier's height. out is overwritten and
     * belongs to the caller.
     */
    public static void placeAt(Vec3i out, Piece transporter, int index, Altitude alt) {
        out.assign(transporter.placed.position);
        final Vec3i pos = transporter.mountBay.getStand(index).off;
        out.rotateAround(transporter.placed.angle, pos);
        if (alt == Altitude.AIR && out.zPos <= 0) {
            out.zPos = 1;
        }
    }

    /**
     * Applies each deploy notice of the piece's movement config through World.applyEffect and
     * passes reason through unchanged; the load, unload and idle emitters differ only in the
     * notice array they read.
     */
    public final void emitDeployNotices(final int reason, final World game) {
        final Notice[] notices = ((Piece)this.delegate).movement.deployNotices;
        for (final Notice notice : notices) {
            game.applyEffect(reason, notice, (Piece)this.delegate);
        }
    }

    /**
     * A null carrier is refused. Otherwise the carrier's model must be listed as a bay member in
     * this piece's movement, and the carrier's ownership must accept this piece's owner.
     */
    public final boolean canMountOn(final Piece transport) {
        if (transport != null) {
            final Model model = transport.model;
            if (((Piece)this.delegate).movement.isLenBayMember(model)) {
                return transport.ownership.matchesOwner(((Piece)this.delegate).ownership.owner);
            }
        }
        return false;
    }

    public final void emitLoadNotices(final int reason, final World game) {
        final Notice[] notices = ((Piece)this.delegate).movement.loadNotices;
        for (final Notice notice : notices) {
            game.applyEffect(reason, notice, (Piece)this.delegate);
        }
    }

    public final void emitUnloadNotices(final int reason, final World game) {
        final Notice[] notices = ((Piece)this.delegate).movement.unloadNotices;
        for (final Notice notice : notices) {
            game.applyEffect(reason, notice, (Piece)this.delegate);
        }
    }

    /**
     * Checks the tile only, with no area lock: canEnterCell gets a null plotRank, so rankLocked is
     * never consulted.
     */
    public final boolean canEnter(final int newX, final int newY, final World game) {
        return this.canEnterCell(game, newX, newY, null);
    }

    /**
     * Assigns a new carrier and takes a slot stored negated, meaning assigned but not loaded;
     * setLoaded flips the sign later. The old carrier's rally list loses this piece first, and
     * passing null just detaches it. Calling with the current carrier does nothing, and callers
     * must unload before changing carrier: a positive mountState is reported as a coding error.
     */
    public final void mount(final Piece transport) {
        if (transport != this.mountedUnit) {
            int slot = 1;
            if (this.mountState >= 1) {
                Debug.report("We need to reset the mntPlace to 'false' before we reset mnt!", "Coding Error: \"Unmount\"");
            }
            // Without this removal the old carrier would go on counting this piece when it hands
            // out slots.
            final Piece previous = this.mountedUnit;
            if (previous != null) {
                final RallyController rally = previous.rally;
                final Piece self = (Piece)this.delegate;
                rally.rallyPoints.remove(self, false);
            }
            this.mountedUnit = transport;
            if (transport != null) {
                // Take the lowest slot number not used by another mounted unit.
                while (slot <= transport.mountBay.bayStand.size) {
                    int index = 0;
                    while (true) {
                        final ObjectList units = transport.rally.rallyPoints;
                        if (index < units.size) {
                            // Other riders' slots are compared by absolute value, so loaded
                            // (positive) and merely assigned (negative) riders both hold their
                            // number.
                            byte used = ((Piece)units.get(index)).orders.mountState;
                            if (used < 0) {
                                used = (byte)(-used);
                            }
                            // Example with a four-stand bay and riders holding -1 and 3: slot 1
                            // clashes and becomes 2, and the rescan finds no 2, so this piece gets
                            // -2.
                            if (used == slot) {
                                // After a clash the scan restarts from the first rider, because an
                                // earlier rider may hold the new number.
                                slot++;
                                break;
                            }
                            index++;
                            continue;
                        }
                        this.mountState = (byte)(-slot);
                        final RallyController rally = this.mountedUnit.rally;
                        final Piece self = (Piece)this.delegate;
                        final ObjectList mounted = rally.rallyPoints;
                        // Only added when absent, so a piece already listed is not listed twice.
                        if (!mounted.contains(self, false)) {
                            mounted.add(self);
                            // The stance override is copied only when the carrier has one and this
                            // piece's movement applies stances.
                            final Boolean stance = rally.rallyOverride;
                            if (stance != null && self.hasMovement && self.movement.applyStance) {
                                self.orders.forced = stance;
                                return;
                            }
                        }
                        return;
                    }
                }
                // Reached when every slot from 1 to the stand count is taken; the method returns
                // with mountedUnit already set to the transport and mountState unchanged.
                Log.warn("Coding Error: we couldn't mount " + this.delegate + " on " + transport + " (used: " + transport.rally.rallyPoints.size + ").");
                return;
            }
            // A null carrier leaves no slot at all.
            this.mountState = 0;
        }
    }

    /**
     * Moves the piece into or out of its slot by flipping mountState's sign while keeping the
     * number, so -2 becomes 2 when loading and 2 becomes -2 when unloading. The grid change is
     * bracketed by beginMountChange and removeVisibility before, and endMountChange and
     * updateSight after. A call that asks for the current state does nothing.
     */
    public final void setLoaded(final World game, final boolean loaded) {
        if (loaded != this.mountState >= 1) {
            game.grid.beginMountChange((Piece)this.delegate);
            game.grid.removeVisibility((Piece)this.delegate);
            final Piece transport = this.mountedUnit;
            // The owner is told only for bays without recon. updateOwnerUi (vision off) runs before
            // the state flips, and notifyOwnerLoss (vision on) runs after it, further down.
            if (transport != null && !transport.mountBay.mntRecon && loaded) {
                final Piece self = (Piece)this.delegate;
                if (self.hasValidator) {
                    self.ownership.updateOwnerUi();
                }
            }
            int state;
            if (loaded) {
                state = this.mountState;
                // Taking the absolute value turns an assigned slot into a loaded one.
                if (state < 0) {
                    state = (byte)(-state);
                }
            }
            else {
                final byte current = this.mountState;
                // The value ends up negative whatever its sign was before.
                state = -(current < 0 ? (byte)(-current) : current);
            }
            this.mountState = (byte)state;
            final Piece carrier = this.mountedUnit;
            // capacity counts the carrier's loaded riders. The guard at the top makes sure it
            // changes only on a real transition.
            if (carrier != null) {
                if (loaded) {
                    carrier.rally.capacity++;
                }
                else {
                    carrier.rally.capacity--;
                }
            }
            // Loading needs a carrier, which is read here without a null check. A stand's dirDeg
            // of -1 leaves the piece's angle alone, and a pitchDeg of -99 leaves its elevation
            // alone. Otherwise the stand's values are applied, using the slot from the
            // already-updated mountState.
            if (loaded) {
                if (carrier.mountBay.getStand(this.getMountSlot()).dirDeg != -1) {
                    ((Piece)this.delegate).placed.setAngle(this.getMountAngle());
                }
                if (this.mountedUnit.mountBay.getStand(this.getMountSlot()).pitchDeg != -99) {
                    ((Piece)this.delegate).placed.elevation = (byte)this.mountedUnit.mountBay.getStand(this.getMountSlot()).pitchDeg;
                }
            }
            final Piece after = this.mountedUnit;
            // Loss is reported only after the state change, which mirrors the UI update that
            // loading does before it.
            if (after != null && !after.mountBay.mntRecon && !loaded) {
                final Piece self = (Piece)this.delegate;
                if (self.hasValidator) {
                    self.ownership.notifyOwnerLoss();
                }
            }
            // Closes the bracket that beginMountChange opened, then recomputes sight from the new
            // state.
            game.grid.endMountChange((Piece)this.delegate);
            game.grid.updateSight((Piece)this.delegate);
        }
    }

    /**
     * Tells whether the piece could stand at world point (newX, newY). A ground piece that is not
     * loaded must stay in its current area: compared by rank when its unit type uses zone ranks,
     * and by identity otherwise. Air pieces and loaded pieces skip this. The target tile must then
     * be standable for the piece's altitude, owner and model. With a plotRank and rank-locked
     * movement, the tile must also lie in plotRank and be standable at level altitude.
     */
    public final boolean canEnterCell(final World game, final int newX, final int newY, final Node plotRank) {
        final MapGrid map = game.grid;
        Node rnk;
        Node rnk2;
        if (((Piece)this.delegate).spec.alt != Altitude.AIR && ((Piece)this.delegate).orders.mountState < 1) {
            rnk = map.getAreaAtPos(((Piece)this.delegate).placed.position);
            // Shifting right by 10 turns world units into tile indices, 1024 units per tile.
            rnk2 = map.getAreaAt(newX >> 10, newY >> 10);
            if (((Piece)this.delegate).unitType.usesZoneRank()) {
                if (rnk.rank != rnk2.rank) {
                    return false;
                }
            }
            else if (rnk != rnk2) {
                return false;
            }
        }
        final int tileX = newX >> 10;
        final int tileY = newY >> 10;
        // A piece without a validator is tested with a null owner.
        final Actor owner = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.owner : null;
        if (map.getTerrainType(tileX, tileY, ((Piece)this.delegate).spec.alt.level, owner, ((Piece)this.delegate).model).standable) {
            if (plotRank == null || !((Piece)this.delegate).movement.rankLocked) {
                return true;
            }
            if (map.getAreaAt(tileX, tileY) != plotRank) {
                return false;
            }
            if (map.getTerrainType(tileX, tileY, Altitude.LVL.level, owner, ((Piece)this.delegate).model).standable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start-of-tick housekeeping. When the head order passes allows for this piece, it is
     * completed. For modus codes 3, 7 and 9 with orders behind it, it is instead moved to the back
     * so the queue cycles. Tiles the piece already stands on are popped from the path. When mnt is
     * set, a negative retry counter counts up by one.
     */
    public final void updateOrders(final World game, final boolean mnt) {
        final RouteState order = this.currentOrder;
        check: {
            if (order != null && order.allows(game, (Piece)this.delegate)) {
                final Piece self = (Piece)this.delegate;
                final Formation own = self.hasValidator ? self.ownership.formation : null;
                // If the finished order is the one the formation holds for this piece, the
                // formation's copy is removed and returned to the pool. A piece that must hold the
                // formation angle and is not facing it yet keeps the order, unless its modus is
                // isTel.
                if (own != null && order.matches(own.orderFor(self))) {
                    if (!order.modus.isTel) {
                        if (((Piece)this.delegate).movement.holdFormationAngle && ((Piece)this.delegate).placed.angle != own.angle) {
                            // Leaves the labelled block without completing the order; path popping
                            // and counting below still run.
                            break check;
                        }
                    }
                    final RouteState removed = (RouteState) own.orders.map.get((Piece)this.delegate);
                    if (removed != null) {
                        own.orders.remove((Piece)this.delegate);
                        game.pool.releaseOverlay(removed);
                    }
                }
                final int code = order.modus.index;
                final RouteState mountedOrder;
                // mountedOrder is the same head order, read through the piece's own orders. A lone
                // order with one of these codes is neither completed nor rotated, so it stays at
                // the head.
                if ((code == 3 || code == 7 || code == 9) && (mountedOrder = ((Piece)this.delegate).orders.currentOrder) != null && mountedOrder.previous != null) {
                    final RouteState current = this.currentOrder;
                    if (current != null && current.previous != null) {
                        // The copy is taken before completeOrder, because completeOrder releases
                        // the original to the pool.
                        final RouteState copy = game.pool.obtainOverlay();
                        copy.copyFrom(order);
                        this.completeOrder(game);
                        this.enqueueOrder(game, copy, false);
                    }
                }
                else {
                    this.completeOrder(game);
                }
            }
        }
        // Tiles are compared, not exact positions, so a node is popped as soon as the piece enters
        // its tile.
        while (this.pathHead != null && ((Piece)this.delegate).placed.position.xTile() == this.pathHead.xTile && ((Piece)this.delegate).placed.position.yTile() == this.pathHead.yTile) {
            this.popPath(game);
        }
        // Values below -1 rise by one per call. -21 is skipped and -1 is not below -1, so both are
        // resting points where updateMovement may search again.
        if (mnt && this.waitCounter < -1 && this.waitCounter != -21) {
            ++this.waitCounter;
        }
    }

    public final boolean canEnterAt(final World game, final Vec3i dest, final Node plotRank) {
        return this.canEnterCell(game, dest.xPos, dest.yPos, plotRank);
    }

    /**
     * Whether the piece may carry on rather than wait. A loaded piece waits while the carrier can
     * repair it below retreat health, while it needs this carrier's fuel, while its first weapon
     * reloads, while the carrier is itself mounted or a driven carrier stands on a hidden
     * placement, for forge work, for ownership rehoming, or when an air rider's carrier is in a
     * blocked region. Any piece waits while dead, while armor is above zero, or while it cannot
     * move.
     */
    public final boolean canContinue(final World game) {
        if (this.mountState >= 1) {
            final Piece self = (Piece)this.delegate;
            if (self.hasHitProfile) {
                final short health = self.combatant.hp;
                final HitProfile profile = self.hitProfile;
                if (health < profile.retreatHealth) {
                    final var repairers = profile.forgeAgents;
                    final Model model = this.mountedUnit.model;
                    if (repairers.contains(model)) {
                        return false;
                    }
                }
            }
            final MovementConfig config = ((Piece)this.delegate).movement;
            // Past lenReady, a limited piece stays aboard a carrier whose model appears in its
            // forge member list.
            if (config.limited && this.progress > config.lenReady) {
                final Model model = this.mountedUnit.model;
                if (config.isLenForgeMember(model)) {
                    return false;
                }
            }
            final Piece armed = (Piece)this.delegate;
            if (armed.hasArmament && armed.armament.armed) {
                final Gunner state = armed.gunner;
                final int ticks = state.slots[0].retries;
                final Armament armament = ((Piece)state.delegate).armament;
                // Continuing needs retries of the first weapon slot at or below minus the first
                // arm's level reload. Example: reload 30 allows it only once retries is -30 or
                // less.
                if (ticks > -(armament.armed ? armament.arms[0].get(Altitude.LVL) : null).reload) {
                    return false;
                }
            }
            final Piece carrier = this.mountedUnit;
            // A carrier mountState other than 0 means the carrier is itself assigned or loaded
            // somewhere.
            if (carrier.hasMovement && (carrier.orders.mountState != 0 || (carrier.mountBay.mntDrive > 0 && game.grid.probePlacement(carrier.model, carrier.hasValidator ? carrier.ownership.owner : null, carrier.placed.position).hidden))) {
                return false;
            }
            final Piece forge = (Piece)this.delegate;
            if (forge.hasForge) {
                final int value = forge.mount.value;
                if (value != 0) {
                    final Piece transport = this.mountedUnit;
                    if (transport.hasMountBay) {
                        if (value < 0) {
                            return false;
                        }
                        // A mount value at or above PieceMount.COMPLETE checks the full-access
                        // list. A positive value below it checks the partial-access list. A
                        // negative value always keeps the unit aboard a carrier.
                        if (value >= PieceMount.COMPLETE) {
                            final ForgeConfig backend = transport.forge;
                            if (backend.delModels.contains(forge.model, false)) {
                                return false;
                            }
                        }
                        else {
                            final ForgeConfig backend = transport.forge;
                            if (backend.modModels.contains(forge.model, false)) {
                                return false;
                            }
                        }
                    }
                    else if (value < 0) {
                        return false;
                    }
                }
            }
            final Piece owned = (Piece)this.delegate;
            if (owned.hasValidator) {
                final Piece transport = this.mountedUnit;
                if (transport.hasValidator && transport.ownership.needsRehome(owned)) {
                    return false;
                }
            }
            if (((Piece)this.delegate).spec.alt == Altitude.AIR) {
                final Region region = game.grid.getAreaAtPos(this.mountedUnit.placed.position);
                if (region != null && region.blocked) {
                    return false;
                }
            }
        }
        else if (((Piece)this.delegate).hasForge && ((Piece)this.delegate).forgeLimits.busyLock && ((Piece)this.delegate).mount.value > 0 && ((Piece)this.delegate).mount.value < 1073741823) {
            return false;
        }
        final Piece self = (Piece)this.delegate;
        if (self.hasHitProfile) {
            final Combatant combatant = self.combatant;
            if (combatant.hp <= 0 || combatant.armor > 0) {
                return false;
            }
        }
        // A piece that carries a bay must be airborne or hold at least mntDrive loaded riders, and
        // zero waySpeed means it cannot move at all.
        return (!self.hasMountBay || self.rally.capacity >= self.mountBay.mntDrive || self.placed.position.zPos > 0) && self.movement.waySpeed > 0;
    }

    /**
     * Same rule as the end of canContinue: a grounded piece with a bay is not ready until its
     * loaded riders reach mntDrive. Pieces without a bay, and airborne ones, are always ready.
     */
    public final boolean isIdleReady() {
        if (((Piece)this.delegate).hasMountBay && ((Piece)this.delegate).rally.capacity < ((Piece)this.delegate).mountBay.mntDrive && ((Piece)this.delegate).placed.position.zPos <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Needs a non-null pathHead. Unlinks the head node, gives back the pathWeight that
     * updateMovement added on its tile, and returns the node to the pool, so the node must not be
     * used afterwards.
     */
    public final void popPath(final World game) {
        final TileCoord call = this.pathHead;
        this.pathHead = call.next;
        final MapGrid map = game.grid;
        final PathFinder paths = map.paths;
        paths.addWeight(call.xTile, call.yTile, -((Piece)this.delegate).unitType.pathWeight);
        game.pool.releaseHit(call);
    }

    /**
     * Drops the head order, which must exist because it is read without a null check. It undoes
     * what enqueueOrder did for it (vision weight, sight bracket, count), re-resolves target,
     * frees the whole path, resets the retry counter and returns the order to the pool.
     */
    public final void completeOrder(final World game) {
        // An assigned but unloaded piece gives up its carrier here, unless its movement is
        // limited, or from turn 10 on the carrier keeps riders aboard and its bay keeps this
        // model.
        if (this.mountedUnit != null && !this.isLoaded() && (((Piece)this.delegate).movement == null || !((Piece)this.delegate).movement.limited) && (game.state.turn < 10 || !this.mountedUnit.rally.keepAboard || !this.mountedUnit.mountBay.keepsAboard(((Piece)this.delegate).model))) {
            this.mount(null);
        }
        // When the last order leaves, visibility is removed before the queue empties and
        // updateSight runs once it is empty, which mirrors enqueueOrder.
        if (this.currentOrder.previous == null) {
            game.grid.removeVisibility((Piece)this.delegate);
        }
        // Takes back the threat weight that enqueueOrder added for this same order. The owner's
        // totals balance only if every queued order leaves through here.
        if (((Piece)this.delegate).hasValidator && ((Piece)this.delegate).ownership.owner != null) {
            ((Piece)this.delegate).ownership.owner.vision.accumulateShorts((Piece)this.delegate, this.currentOrder, -((Piece)this.delegate).unitType.threatWeight);
        }
        final RouteState toDiscard = this.currentOrder;
        this.currentOrder = this.currentOrder.previous;
        this.count--;
        this.target = this.currentOrder != null ? this.currentOrder.resolveRoute(game) : null;
        // The old path was planned for the finished order, so all of its tiles are freed.
        while (this.pathHead != null) {
            this.popPath(game);
        }
        this.waitCounter = 0;
        if (this.currentOrder == null) {
            game.grid.updateSight((Piece)this.delegate);
        }
        // Released last, after this method no longer reads it.
        game.pool.releaseOverlay(toDiscard);
    }

    /**
     * Completing orders one at a time gives each the dismount, vision and pool handling of
     * completeOrder; an empty queue is left as it is.
     */
    public final void clearOrders(final World game) {
        while (this.currentOrder != null) {
            this.completeOrder(game);
        }
    }

    /**
     * Needs a carrier and a non-zero slot. The piece is committed at its stand position with its
     * current angle, using a pooled vector that is released afterwards.
     */
    public final void executeDeploy(final World game) {
        final Vec3i mdp = game.pool.obtainRect();
        placeAt(mdp, this.mountedUnit, this.getMountSlot(), ((Piece)this.delegate).spec.alt);
        ((Piece)this.delegate).placed.commitPosition(game, mdp.xPos, mdp.yPos, mdp.zPos, ((Piece)this.delegate).placed.angle);
        game.pool.releaseRect(mdp);
    }

    /**
     * Percentage of lenLimit still left: 100 with no progress, and 0 at or past the limit.
     * Example: lenLimit 200 and progress 50 give 100 * 150 / 200 = 75. Multiplying before dividing
     * keeps the integer result from collapsing to 0.
     */
    public final int getDamagePercent() {
        return (this.progress == 0) ? 100 : ((this.progress >= ((Piece)this.delegate).movement.lenLimit) ? 0 : (100 * (((Piece)this.delegate).movement.lenLimit - this.progress) / ((Piece)this.delegate).movement.lenLimit));
    }

    /**
     * Zero-based stand index from the absolute slot number: both 3 and -3 give 2, and no slot (0)
     * gives -1.
     */
    public final int getMountSlot() {
        int slot = this.mountState;
        final int[] table = MathUtil.TABLE;
        if (slot < 0) {
            slot = (byte)(-slot);
        }
        slot--;
        return slot;
    }

    /**
     * Carrier angle plus the stand's direction, wrapped once: 300 + 90 = 390 becomes 30. setLoaded
     * calls it only when dirDeg is not -1.
     */
    public final int getMountAngle() {
        final int veRot = this.mountedUnit.placed.angle + this.mountedUnit.mountBay.getStand(this.getMountSlot()).dirDeg;
        return (veRot >= 360) ? (veRot - 360) : veRot;
    }

    /**
     * Follows previous links to the tail; the queue must not be empty.
     */
    public final RouteState lastOrder() {
        RouteState order;
        for (order = this.currentOrder; order.previous != null; order = order.previous) {
        }
        return order;
    }

    /**
     * waySpeed scaled by baseSpeed / 1000, then cut by each terrain or weather percentage that
     * applies. A cut never goes below 1 unless its percentage is 0, which stops the piece. Ground
     * movement is then capped by its formation or by the order's cost. Example: waySpeed 300 at
     * base 1000 is 300, and a restricted tile with movWater 50 makes it 150.
     */
    public final int computeSpeed(final int baseSpeed, final World game) {
        final MapGrid map = game.grid;
        int newSpeed = ((Piece)this.delegate).movement.waySpeed;
        // Integer.MAX_VALUE passes through unscaled, so the multiply cannot overflow it.
        if (newSpeed != Integer.MAX_VALUE) {
            newSpeed = newSpeed * baseSpeed / 1000;
        }
        if (newSpeed > 0 && ((Piece)this.delegate).movement.movWater != 100) {
            final Cell mapTile = map.getCellAt(((Piece)this.delegate).placed.position);
            if (mapTile != null && mapTile.turf.restrictedA) {
                newSpeed = newSpeed * ((Piece)this.delegate).movement.movWater / 100;
                if (newSpeed <= 1) {
                    newSpeed = 1;
                }
            }
        }
        // On a map with precipitation, tiles that are not snowy use movRainy.
        if (newSpeed > 0 && ((Piece)this.delegate).movement.movRainy != 100) {
            if (map.mapData.hasPrecipitation) {
                final Cell mapTile = map.getCellAt(((Piece)this.delegate).placed.position);
                if (mapTile != null && !mapTile.turf.snowy) {
                    final int percent = ((Piece)this.delegate).movement.movRainy;
                    if (percent == 0) {
                        newSpeed = 0;
                    }
                    else {
                        newSpeed = newSpeed * percent / 100;
                        if (newSpeed <= 1) {
                            newSpeed = 1;
                        }
                    }
                }
            }
        }
        // On snowy tiles the percentage depends on the map: movSnowyPos with precipitation and
        // movFlare without it.
        if (newSpeed > 0 && (((Piece)this.delegate).movement.movSnowyPos != 100 || ((Piece)this.delegate).movement.movFlare != 100)) {
            if (map.mapData.hasPrecipitation) {
                final Cell mapTile = map.getCellAt(((Piece)this.delegate).placed.position);
                if (mapTile != null && mapTile.turf.snowy) {
                    final int percent = ((Piece)this.delegate).movement.movSnowyPos;
                    if (percent == 0) {
                        newSpeed = 0;
                    }
                    else {
                        newSpeed = newSpeed * percent / 100;
                        if (newSpeed <= 1) {
                            newSpeed = 1;
                        }
                    }
                }
            }
            else {
                final Cell mapTile = map.getCellAt(((Piece)this.delegate).placed.position);
                if (mapTile != null && mapTile.turf.snowy) {
                    final int percent = ((Piece)this.delegate).movement.movFlare;
                    if (percent == 0) {
                        newSpeed = 0;
                    }
                    else {
                        newSpeed = newSpeed * percent / 100;
                        if (newSpeed <= 1) {
                            newSpeed = 1;
                        }
                    }
                }
            }
        }
        // A frozen map applies movSnowy on every tile, on top of the earlier cuts.
        if (newSpeed > 0 && ((Piece)this.delegate).movement.movSnowy != 100 && map.mapData.frozen) {
            final int subAdv = ((Piece)this.delegate).movement.movSnowy;
            if (subAdv == 0) {
                newSpeed = 0;
            }
            else {
                newSpeed = newSpeed * subAdv / 100;
                if (newSpeed <= 1) {
                    newSpeed = 1;
                }
            }
        }
        // The formation and cost caps apply only when the run type is not AIR and the head order
        // is not in direct mode.
        if (((Piece)this.delegate).movement.getRunType() != Levels.AIR && (this.currentOrder == null || !this.currentOrder.modus.direct)) {
            final Formation formation = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.formation : null;
            if (formation != null) {
                // An anchor whose x is MIN_VALUE is unset; such a formation, or one without a
                // path, leaves speed uncapped and also skips the cost cap.
                if (formation.path != null && formation.anchor.xPos != Integer.MIN_VALUE) {
                    if (this.currentOrder != null && this.currentOrder.matches(formation.orderFor((Piece)this.delegate))) {
                        final Vec3i anchor = formation.anchor;
                        final Vec3i end = formation.path.end;
                        final Vec3i position = ((Piece)this.delegate).placed.position;
                        // A piece more than three scale units from the anchor, and farther from
                        // the path end than the anchor is, keeps its own speed to catch up.
                        // Otherwise it runs no faster than the formation's speed.
                        if (position.planarDistSqTo(anchor) > UnitOrders.SQR_RANGE_TRIPLE && position.planarDistSqTo(end) > anchor.planarDistSq(end.xPos, end.yPos)) {
                            return newSpeed;
                        }
                        final int formationSpeed = formation.speedFor(baseSpeed);
                        if (newSpeed <= formationSpeed) {
                            return newSpeed;
                        }
                        return formationSpeed;
                    }
                    return newSpeed;
                }
                return newSpeed;
            }
            // Without a formation, speed is capped at cost * baseSpeed / 1000, and a cost of
            // Short.MAX_VALUE means no cap. Example: cost 200, base 1000 and speed 300 give 200.
            if (this.currentOrder != null && this.currentOrder.cost != Short.MAX_VALUE && newSpeed > this.currentOrder.cost * baseSpeed / 1000) {
                return this.currentOrder.cost * baseSpeed / 1000;
            }
        }
        return newSpeed;
    }

    /**
     * The area lock of canEnterCell without the terrain test, applied even to loaded pieces; air
     * pieces always pass.
     */
    public final boolean canMoveThrough(final World game, final Vec3i point) {
        final MapGrid map = game.grid;
        if (((Piece)this.delegate).spec.alt == Altitude.AIR) {
            return true;
        }
        final Node tilePlot = map.getAreaAtPos(((Piece)this.delegate).placed.position);
        final Node tempPlot = map.getAreaAt(point.xPos >> 10, point.yPos >> 10);
        return ((Piece)this.delegate).unitType.usesZoneRank() ? (tilePlot.rank == tempPlot.rank) : (tilePlot == tempPlot);
    }

    /**
     * Needs movement that can unload, an empty queue and no pending forge work. A piece with a
     * resource whose relay is BLOW must also be inside its jump window.
     */
    public final boolean canUnload(final World game) {
        if (((Piece)this.delegate).movement.canUnload() && this.currentOrder == null && (!((Piece)this.delegate).hasForge || ((Piece)this.delegate).mount.value == 0)) {
            if (((Piece)this.delegate).hasResource) {
                final RelayJumpController jump = ((Piece)this.delegate).relayJump;
                if (((Piece)jump.delegate).resource.jmpRelay == Expiry.BLOW && !jump.isInJumpWindow(game, true)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Whether a capture order can reach the target: its model is one that this piece's movement
     * captures (cap).
     */
    public final boolean canReach(final Piece target) {
        return target != null && ((Piece)this.delegate).movement.cap.index.contains(target.model);
    }

    public final boolean isMounted() {
        return this.mountedUnit != null;
    }

    public final boolean isMountedOn(final Piece transport) {
        return this.mountedUnit != null && this.mountedUnit.equals(transport);
    }

    public final boolean isLoaded() {
        return this.mountState >= 1;
    }

    public final void addProgress(final int amount, final int reason, final World game) {
        this.progress += amount;
        this.progressed = true;
        // Only genTrail notices are considered, and only when the config has some.
        final MovementConfig config = ((Piece)this.delegate).movement;
        final Notice[] candyT = config.genTrail;
        if (candyT.length > 0) {
            boolean trigger = true;
            // Reason 0 is blocked by candyExcludesBase, and reason 1 too unless candyKeepsBonus is
            // set; reason 2 always passes. Any other reason throws, but only for configs that have
            // trail notices.
            switch (reason) {
                case 0: {
                    if (config.candyExcludesBase) {
                        trigger = false;
                        break;
                    }
                    break;
                }
                case 1: {
                    if (config.candyExcludesBase && !config.candyKeepsBonus) {
                        trigger = false;
                        break;
                    }
                    break;
                }
                case 2: {
                    break;
                }
                default: {
                    throw new ArenaException("Candy not implemented: " + this, 0);
                }
            }
            // This fires each time progress crosses a multiple of candyInterval. For example, with
            // interval 10, going from 8 to 12 gives 8 % 10 + 4 = 12, which is at least 10, so it
            // fires. Going from 2 to 6 gives 2 % 10 + 4 = 6, so it does not fire.
            if (trigger && (this.progress - amount) % config.lenTrail + amount >= config.lenTrail) {
                // Altitude comes from height: 0 is level, negative is sub and positive is air.
                Altitude altitude;
                final int lvl = ((Piece)this.delegate).placed.position.zPos;
                if (lvl == 0) {
                    altitude = Altitude.LVL;
                }
                else if (lvl < 0) {
                    altitude = Altitude.SUB;
                }
                else {
                    altitude = Altitude.AIR;
                }
                for (final Notice candyType : candyT) {
                    // Kind-10 notices fire at any altitude. Others are cast to Placement only
                    // after the kind test fails, and fire only when their target altitude matches.
                    if (candyType.kind() == 10 || altitude == ((Placement)candyType).target.position.alt) {
                        game.applyEffect(reason, candyType, (Piece)this.delegate);
                    }
                }
            }
        }
    }

    public final boolean hasOrder() {
        return this.currentOrder != null;
    }

    /**
     * Adds a pooled order, at the head when top is set and at the tail otherwise. It must have a
     * modus and no successor. The path and retry counter reset only when the head changes to this
     * order, so appending behind existing orders keeps the current path. The owner's vision gains
     * the threat weight that completeOrder later removes.
     */
    public final void enqueueOrder(final World game, final RouteState toGive, final boolean top) {
        if (toGive.modus == null) {
            throw new ArenaException("Way 'mod' is invalid.", 0);
        }
        if (toGive.previous != null) {
            throw new ArenaException("Way 'aft' is invalid.", 0);
        }
        // Visibility is removed while the queue is empty, and updateSight runs once it holds
        // exactly one order. Only the first order of an empty queue meets both conditions.
        if (this.currentOrder == null) {
            game.grid.removeVisibility((Piece)this.delegate);
        }
        if (top) {
            toGive.previous = this.currentOrder;
            this.currentOrder = toGive;
        }
        else if (this.currentOrder != null) {
            RouteState order;
            for (order = this.currentOrder; order.previous != null; order = order.previous) {
            }
            order.previous = toGive;
        }
        else {
            this.currentOrder = toGive;
        }
        this.count++;
        this.target = this.currentOrder.resolveRoute(game);
        if (top || this.currentOrder.previous == null) {
            while (this.pathHead != null) {
                this.popPath(game);
            }
            this.waitCounter = 0;
        }
        if (this.currentOrder.previous == null) {
            game.grid.updateSight((Piece)this.delegate);
        }
        if (((Piece)this.delegate).hasValidator && ((Piece)this.delegate).ownership.owner != null) {
            ((Piece)this.delegate).ownership.owner.vision.accumulateShorts((Piece)this.delegate, toGive, ((Piece)this.delegate).unitType.threatWeight);
        }
    }

    /**
     * Idle moves do not count as an active order.
     */
    public final boolean isActiveOrder() {
        return this.currentOrder != null && this.currentOrder.modus != ActionType.MOV_IDLE;
    }

    /**
     * Counts the retry counter up once per call until it exceeds max, then resets it to 0. On
     * reset, an assigned but unloaded piece gives up its carrier under the keep-aboard rules of
     * completeOrder. Example: with max 3 from 0, four calls reach 4 and the fifth resets.
     */
    public final void tickWait(final int max, final World game) {
        if (this.waitCounter > max) {
            this.waitCounter = 0;
            if (this.mountedUnit != null && !this.isLoaded() && (game.state.turn < 10 || !this.mountedUnit.rally.keepAboard || !this.mountedUnit.mountBay.keepsAboard(((Piece)this.delegate).model))) {
                this.mount(null);
            }
        }
        else {
            ++this.waitCounter;
        }
    }

    /**
     * Plans a path for the head order when one is due. Returns true when the tick was used: a path
     * stored, an unreachable order completed, or a back-off started. Returns false when no search
     * was due, the piece cannot plan now, or an over-range mount order was dropped.
     */
    public final boolean updateMovement(final World game) {
        // Stationary modes never plan. Otherwise a search runs only at 0 or at the resting values
        // -1 and -21.
        if (this.currentOrder != null && !this.currentOrder.modus.stationary && (this.waitCounter == 0 || this.waitCounter == -1 || this.waitCounter == -21)) {
            // airborne actually means loaded into a carrier slot.
            final boolean airborne = this.mountState >= 1;
            // An unloaded non-air piece above ground does not plan.
            if (((Piece)this.delegate).placed.position.zPos > 0 && ((Piece)this.delegate).spec.alt != Altitude.AIR && !airborne) {
                return false;
            }
            // A loaded piece waits while its carrier is itself loaded or away from level height.
            if (airborne && this.mountedUnit.hasMovement && (this.mountedUnit.orders.mountState >= 1 || this.mountedUnit.placed.position.zPos != Altitude.LVL.level)) {
                return false;
            }
            final Actor clique = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.owner : null;
            int startX;
            int startY;
            boolean useSwoop;
            if (airborne) {
                final Vec3i startPos = game.pool.obtainRect();
                final MountBay bay = this.mountedUnit.mountBay;
                if (bay.bayEntry.xPos != Integer.MIN_VALUE) {
                    // A bay with an entry point starts the path from the dock point. A swoop bay
                    // also adds the carrier's tile as the first path step.
                    useSwoop = bay.baySwoop;
                    // The path starts at the carrier's dock point rather than the piece's own
                    // position.
                    this.mountedUnit.rally.fillRallyPosition(startPos);
                }
                else {
                    this.mountedUnit.rally.fillPosition(startPos, (Piece)this.delegate);
                    useSwoop = false;
                }
                startX = startPos.xPos;
                startY = startPos.yPos;
                game.pool.releaseRect(startPos);
            }
            else {
                startX = ((Piece)this.delegate).placed.position.xPos;
                startY = ((Piece)this.delegate).placed.position.yPos;
                useSwoop = false;
            }
            int endX;
            int endY;
            boolean liftoff;
            // For isTel orders whose route piece has a bay that would take this piece, the goal is
            // that bay's dock point, and a swoop bay adds its tile as the last path step. Every
            // other order goes to its stored position.
            if (this.currentOrder.modus.isTel) {
                final Piece entity = this.currentOrder.resolveRoute(game);
                if (entity != null && entity.hasMountBay && entity.rally.canJoinRally((Piece)this.delegate, true)) {
                    final Vec3i endPos = game.pool.obtainRect();
                    final MountBay bay = entity.mountBay;
                    if (bay.bayEntry.xPos != Integer.MIN_VALUE) {
                        liftoff = bay.baySwoop;
                        entity.rally.fillRallyPosition(endPos);
                    }
                    else {
                        entity.rally.fillPosition(endPos, (Piece)this.delegate);
                        liftoff = false;
                    }
                    endX = endPos.xPos;
                    endY = endPos.yPos;
                    game.pool.releaseRect(endPos);
                }
                else {
                    endX = this.currentOrder.position.xPos;
                    endY = this.currentOrder.position.yPos;
                    liftoff = false;
                }
            }
            else {
                endX = this.currentOrder.position.xPos;
                endY = this.currentOrder.position.yPos;
                liftoff = false;
            }
            // From turn 4, a mount order for a model with limitMountRange is dropped when the goal
            // lies farther than maxMountDistSq; both sides are squared distances.
            if (game.state.turn >= 4 && this.currentOrder.modus == ActionType.MNT && ((Piece)this.delegate).model.rules.limitMountRange && ((Piece)this.delegate).placed.position.planarDistSq(endX, endY) > ((Piece)this.delegate).model.rules.maxMountDistSq) {
                this.completeOrder(game);
                return false;
            }
            final MapGrid map = game.grid;
            final ActionCallback way = map.paths.findPath(((Piece)this.delegate).model, clique, startX, startY, endX, endY, this.currentOrder.modus.direct);
            if (way != null) {
                // The old path is freed only after a new one is found, so a failed search keeps
                // it.
                while (this.pathHead != null) {
                    this.popPath(game);
                }
                TileCoord tail = null;
                // With a swoop start, the first node is the start tile itself.
                if (useSwoop) {
                    tail = game.pool.obtainHit();
                    tail.xTile = (short)(startX >> 10);
                    tail.yTile = (short)(startY >> 10);
                    this.pathHead = tail;
                }
                final RingBuffer cells = (RingBuffer) way.target;
                final int count = cells.size;
                for (int i = 0; i < count; i++) {
                    final TileCoord link = game.pool.obtainHit();
                    final Cell mapLink = (Cell) cells.getObject(i);
                    link.xTile = (short)mapLink.position.xTile();
                    link.yTile = (short)mapLink.position.yTile();
                    if (tail == null) {
                        this.pathHead = link;
                    }
                    else {
                        tail.next = link;
                    }
                    tail = link;
                }
                // The dock tile is linked after the tail; tail is not advanced because nothing
                // follows it.
                if (liftoff) {
                    final TileCoord shift = game.pool.obtainHit();
                    shift.xTile = (short)(endX >> 10);
                    shift.yTile = (short)(endY >> 10);
                    if (tail == null) {
                        this.pathHead = shift;
                    }
                    else {
                        tail.next = shift;
                    }
                }
                // Every node reserves its tile with the unit type's pathWeight, which popPath
                // later subtracts.
                TileCoord entry;
                for (entry = this.pathHead; entry != null; entry = entry.next) {
                    map.paths.addWeight(entry.xTile, entry.yTile, ((Piece)this.delegate).unitType.pathWeight);
                }
                // 1 marks a planned path and blocks new searches until the counter is back at 0 or
                // a rest value.
                this.waitCounter = 1;
                return true;
            }
            // On an unreachable goal, idle moves, job orders and captures are simply dropped.
            if (this.currentOrder.modus == ActionType.MOV_IDLE) {
                this.completeOrder(game);
                return true;
            }
            if (this.currentOrder.modus.jobModus != null || this.currentOrder.modus == ActionType.CAP) {
                this.completeOrder(game);
                return true;
            }
            final Actor clan = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.owner : null;
            final TileType tile = map.getTerrainType(endX >> 10, endY >> 10, ((Piece)this.delegate).spec.alt.level, clan, ((Piece)this.delegate).model);
            // A goal tile of type BLOC, or WARD for an order without expiry, cannot be reached, so
            // the order is dropped. If the carrier's rally target is the order's route piece, that
            // rally point is cleared as well.
            if (tile == TileType.BLOC || (this.currentOrder.expireTime == 0L && tile == TileType.WARD)) {
                if (this.mountedUnit != null && this.mountState >= 0) {
                    final Piece pseudoBip = this.mountedUnit.rally.rallyTarget.resolve(game);
                    if (pseudoBip != null && pseudoBip.equals(this.currentOrder.resolveRoute(game))) {
                        this.mountedUnit.rally.clearRallyPoint();
                    }
                }
                this.completeOrder(game);
                return true;
            }
            // Otherwise the search is retried later: -20 after a first failure, and -80 after a
            // failure on a retry.
            if (this.waitCounter == 0) {
                this.waitCounter = -20;
            }
            else {
                this.waitCounter = -80;
            }
            return true;
        }
        return false;
    }

    /**
     * One tick of the piece on the way of its orders: a finished order is dropped and the tiles
     * that the piece stands on are popped (updateOrders); a route is searched when one is due
     * (updateMovement); the piece goes at its speed (computeSpeed) toward the next point of its
     * route (RouteState.computeRange), turned that way. Standing on its order's own point with no
     * tile left to go, it has reached the order (emptyPos), which the next tick completes.
     */
    public final void advance(final World game) {
        final Piece self = (Piece)this.delegate;
        // Finishing orders and popping passed tiles first means computeRange sees the current
        // head.
        this.updateOrders(game, true);
        if (this.currentOrder == null) {
            return;
        }
        // The return value is ignored; an order completed inside is caught by the null check
        // below.
        this.updateMovement(game);
        if (this.currentOrder == null) {
            return;
        }
        final Vec3i next = game.pool.obtainRect();
        this.currentOrder.computeRange(game, self, next);
        final Vec3i position = self.placed.position;
        if (!next.isValid()) {
            // A positive counter with no path left means the planned path was walked to its end.
            if (this.waitCounter > 0 && this.pathHead == null && this.currentOrder.position.equalsXY(position)) {
                this.emptyPos.assign(position);
            }
        }
        else {
            // Longs keep dx * dx from overflowing before the square root.
            final long dx = next.xPos - position.xPos;
            final long dy = next.yPos - position.yPos;
            final long distance = MathUtil.sqrt(dx * dx + dy * dy);
            final int speed = this.computeSpeed(1000, game);
            int x = next.xPos;
            int y = next.yPos;
            // A point within one step is reached directly; otherwise the offset is scaled to
            // exactly speed. Example: dx 3000, dy 4000, distance 5000, speed 500 move the piece by
            // 300 and 400.
            if (distance > speed) {
                x = position.xPos + (int)(dx * speed / distance);
                y = position.yPos + (int)(dy * speed / distance);
            }
            // The piece turns to face the direction it moved, and z is taken from next unchanged.
            self.placed.commitPosition(game, x, y, next.zPos, MathUtil.atan2Deg((int)dy, (int)dx));
        }
        game.pool.releaseRect(next);
    }

    /**
     * Appends to the tail by calling enqueueOrder with top false. Before that, the formation's
     * stored copy is removed and released when the queue is empty or headed by the formation's
     * order for this piece.
     */
    public final void prependOrder(final World game, final RouteState toGive) {
        final Formation own = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.formation : null;
        if (own != null && (this.currentOrder == null || this.currentOrder.matches(own.orderFor((Piece)this.delegate)))) {
            final RouteState removed = (RouteState) own.orders.map.get((Piece)this.delegate);
            if (removed != null) {
                own.orders.remove((Piece)this.delegate);
                game.pool.releaseOverlay(removed);
            }
        }
        this.enqueueOrder(game, toGive, false);
    }

    /**
     * Chooses new orders by priority: refuelling, then formation duty, then idle-time work for
     * pieces canContinue allows. Returns true after a refuel search; otherwise returns whether an
     * idle branch ran, or false. Pin orders other than PIN_HUNT lock the queue.
     */
    public final boolean updateTasks(final World game) {
        if (this.currentOrder != null && this.currentOrder.modus.isPin && this.currentOrder.modus != ActionType.PIN_HUNT) {
            return false;
        }
        // stamp is the game turn, and thresholds 4, 6 and 10 switch behaviour below.
        final int stamp = game.state.turn;
        boolean dropOld = false;
        boolean noSpace;
        boolean cancelFirst;
        // noSpace means a refuel is needed now; cancelFirst means the head order may be dropped
        // for it. Loaded pieces never decide to refuel here.
        if (this.mountState < 1) {
            final MovementConfig config = ((Piece)this.delegate).movement;
            if (config.limited && this.progress > config.lenReady) {
                if (this.currentOrder != null) {
                    final Piece mount = this.currentOrder.resolveRoute(game);
                    // The head order already leads to a carrier that accepts this piece and
                    // refuels its model. A ground piece keeps it. An air piece keeps it unless
                    // that carrier stands in a blocked region, in which case the order is dropped
                    // and a source is searched.
                    if (mount != null && mount.hasMountBay && mount.rally.canJoinRally((Piece)this.delegate, false) && mount.mountBay.containsLenModel(((Piece)this.delegate).model)) {
                        if (((Piece)this.delegate).spec.alt != Altitude.AIR) {
                            noSpace = false;
                            cancelFirst = false;
                        }
                        else {
                            final Region region = game.grid.getAreaAtPos(mount.placed.position);
                            if (!(region == null ? Region.NONE : region).blocked) {
                                noSpace = false;
                                cancelFirst = false;
                            }
                            else {
                                this.completeOrder(game);
                                cancelFirst = false;
                                noSpace = true;
                            }
                        }
                    }
                    else {
                        final ActionType action = this.currentOrder.modus;
                        // Plain moves, aims without a target, and passive or cancelable actions
                        // may be given up for refuelling.
                        cancelFirst = action == ActionType.MOV || (action == ActionType.AIM && mount == null) || action.passive || action.cancelable;
                        noSpace = true;
                    }
                }
                else {
                    cancelFirst = false;
                    noSpace = true;
                }
            }
            else if (!config.isLimited() || this.currentOrder != null) {
                noSpace = false;
                cancelFirst = false;
            }
            else if (this.progress <= ((Piece)this.delegate).movement.lenReady) {
                // A limited, idle piece not past lenReady still goes to refuel, unless its
                // formation has an order due for it.
                final Formation own = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.formation : null;
                noSpace = (own == null || own.path == null || !own.needsOrder((Piece)this.delegate, stamp));
                cancelFirst = false;
            }
            else {
                // Reached when the limited flag is off but isLimited reports true and progress is
                // past lenReady.
                cancelFirst = false;
                noSpace = true;
            }
        }
        else {
            noSpace = false;
            cancelFirst = false;
        }
        if (noSpace) {
            // Out of fuel: refuel on the current carrier or look for a fuel source.
            final Piece carrier = this.mountedUnit;
            // From turn 10, an air piece whose carrier stands in a blocked region queues nothing
            // and returns false.
            if (carrier != null && carrier.mountBay.containsLenModel(((Piece)this.delegate).model)) {
                if (cancelFirst) {
                    this.completeOrder(game);
                }
                if (stamp >= 10 && ((Piece)this.delegate).spec.alt == Altitude.AIR) {
                    final Region region = game.grid.getAreaAtPos(this.mountedUnit.placed.position);
                    if ((region == null ? Region.NONE : region).blocked) {
                        return false;
                    }
                }
                final RouteState fuel = game.pool.obtainOverlay();
                fuel.setModusForRoute(ActionType.MNT_FUEL, this.mountedUnit);
                this.enqueueOrder(game, fuel, true);
                return false;
            }
            // A MNT_FUEL head order that led nowhere is dropped before a new search. Otherwise the
            // head is dropped only when cancelFirst is set and a source has been found.
            if (this.currentOrder != null && this.currentOrder.modus == ActionType.MNT_FUEL) {
                this.completeOrder(game);
            }
            else {
                dropOld = cancelFirst;
            }
            final MapGrid map = game.grid;
            final Piece self = (Piece)this.delegate;
            // The nearest fuel source within lenLimit. If none is found nothing is queued, but
            // true is still returned.
            final Piece source = map.findNearest(self, SearchKind.MNT_FIRER, self.movement.lenLimit);
            if (source != null) {
                if (dropOld) {
                    this.completeOrder(game);
                }
                final RouteState fuel = game.pool.obtainOverlay();
                fuel.assignFromRoute(ActionType.MNT_FUEL, source, source.placed.position);
                this.enqueueOrder(game, fuel, true);
            }
            return true;
        }
        final Formation formation = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.formation : null;
        final Vec3i empty = this.emptyPos;
        // When the piece is idle and the formation wants an order for it, a copy of the formation
        // order is appended. It is skipped if the piece is already in the target carrier's rally
        // list, or, for targets without such a bay, if emptyPos shows the point was already
        // reached.
        if (formation != null && formation.needsOrder((Piece)this.delegate, stamp) && this.currentOrder == null) {
            final RouteState formationOrder = formation.orderFor((Piece)this.delegate);
            final Piece target = formationOrder.resolveRoute(game);
            if (target != null && target.hasMountBay && target.rally.canJoinRally((Piece)this.delegate, false)) {
                if (!target.rally.rallyPoints.contains((Piece)this.delegate, false)) {
                    final RouteState copy = game.pool.obtainOverlay();
                    copy.copyFrom(formationOrder);
                    this.enqueueOrder(game, copy, false);
                    return false;
                }
            }
            else if (!empty.equalsVec(formationOrder.position)) {
                final RouteState copy = game.pool.obtainOverlay();
                copy.copyFrom(formationOrder);
                this.enqueueOrder(game, copy, false);
                return false;
            }
        }
        else if (this.canContinue(game)) {
            final Vec3i home = ((Piece)this.delegate).placed.position;
            final RouteState first = this.currentOrder;
            // A lone order aimed at the job's target that is in its second back-off (below -20) is
            // abandoned. Forced pieces also forget the job target.
            if (first != null && first.previous == null && ((Piece)this.delegate).hasJob && ((Piece)this.delegate).actionTask.hasTarget(game) && this.currentOrder.matchesRoute(game.findPiece(((Piece)this.delegate).actionTask.action.id)) && this.waitCounter < -20) {
                this.clearOrders(game);
                if (this.forced) {
                    final Link task = ((Piece)this.delegate).actionTask.action;
                    task.kind = null;
                    task.id = 0L;
                }
            }
            final RouteState boarding = this.currentOrder;
            if (boarding != null) {
                final ActionType action = boarding.modus;
                // A mount order for a limited piece is cancelled when the carrier accepts it under
                // canJoinRally with true but not with false.
                if (action != null && action.isMnt && ((Piece)this.delegate).movement.limited) {
                    final Piece target = boarding.resolveRoute(game);
                    if (target != null && target.hasMountBay && target.rally.canJoinRally((Piece)this.delegate, true) && !target.rally.canJoinRally((Piece)this.delegate, false)) {
                        this.clearOrders(game);
                    }
                }
            }
            final RouteState chase = this.currentOrder;
            if (chase != null) {
                final Piece target = chase.resolveRoute(game);
                if (target != null && target.hasMovement) {
                    final RouteState current = this.currentOrder;
                    final int code = current.modus.index;
                    final Vec3i destination = current.position;
                    boolean retarget;
                    // Retargeting when the route piece moves. For code 10 with weapons, the range
                    // is measured from the current position if the order was reached, from the
                    // order's point for limited pieces, and not at all otherwise. It retargets
                    // when that squared distance exceeds the best weapon's squared range. For
                    // codes 14 to 20, a reached order retargets when the job action no longer
                    // applies.
                    if (code != 10) {
                        switch (code) {
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                                if (((Piece)this.delegate).hasJob && destination.equalsVec(empty)) {
                                    final ActionTask tasking = ((Piece)this.delegate).actionTask;
                                    retarget = !tasking.action.canApply(game, (Piece)tasking.delegate);
                                    break;
                                }
                                retarget = false;
                                break;
                            default:
                                retarget = false;
                                break;
                        }
                    }
                    else if (((Piece)this.delegate).hasArmament) {
                        Vec3i from;
                        if (destination.equalsVec(empty)) {
                            from = home;
                        }
                        else if (((Piece)this.delegate).movement.limited) {
                            from = this.currentOrder.position;
                        }
                        else {
                            from = null;
                        }
                        WeaponFit fit;
                        retarget = from != null && (fit = ((Piece)this.delegate).armament.bestFor(target)) != null && from.planarDistSqTo(target.placed.position) > fit.weapon.ammo.fightData.getRangeSquared(target);
                    }
                    else {
                        retarget = false;
                    }
                    // OrderPlanner turns a probe for the same action at the target's present
                    // position into a planned order. The old head is dropped either way, and a
                    // plan with a modus goes on top. The probe is always released; planned is
                    // released only when unused.
                    if (retarget) {
                        final RouteState probe = game.pool.obtainOverlay();
                        final ActionType action = this.currentOrder.modus;
                        probe.assignFromRoute(action, target, target.placed.position);
                        final RouteState planned = game.pool.obtainOverlay();
                        OrderPlanner.plan(game, game.state.leftStyle, (Piece)this.delegate, probe, planned);
                        if (planned.modus != null) {
                            this.completeOrder(game);
                            this.enqueueOrder(game, planned, true);
                        }
                        else {
                            this.completeOrder(game);
                            game.pool.releaseOverlay(planned);
                        }
                        game.pool.releaseOverlay(probe);
                    }
                }
            }
            Piece damaged;
            boolean changed;
            // An idle damaged piece with known repairers goes to the nearest MNT_FIXER within
            // lenLimit. With FIX_RETURN, a move back to its current position follows. changed is
            // set even when no repairer is found.
            if (this.currentOrder == null && (damaged = (Piece)this.delegate).hasHitProfile && damaged.combatant.state != FixMode.NON && damaged.hitProfile.forgeAgents.list.size > 0) {
                final MapGrid map = game.grid;
                final Piece fixer = map.findNearest(damaged, SearchKind.MNT_FIXER, damaged.movement.lenLimit);
                if (fixer != null) {
                    final RouteState repair = game.pool.obtainOverlay();
                    repair.assignFromRoute(ActionType.MNT, fixer, fixer.placed.position);
                    this.prependOrder(game, repair);
                    if (((Piece)this.delegate).combatant.state == FixMode.FIX_RETURN) {
                        final RouteState back = game.pool.obtainOverlay();
                        back.setModusAtPosition(ActionType.MOV, home);
                        this.prependOrder(game, back);
                    }
                }
                changed = true;
            }
            else {
                changed = false;
            }
            // Forge pieces in modding or deleting state with queued work go to the nearest maker
            // of the matching kind. The search radius is extendedRange from turn 4 and lenLimit
            // before.
            if (this.currentOrder == null) {
                final Piece maker = (Piece)this.delegate;
                if (maker.hasForge && maker.mount.isModding()) {
                    final Piece forge = (Piece)this.delegate;
                    if (forge.forgeLimits.modQueue.list.size > 0) {
                        final MapGrid map = game.grid;
                        final int version = map.world.state.turn;
                        final Piece target = map.findNearest(forge, SearchKind.MNT_MAKER_MOD, version >= 4 ? forge.movement.extendedRange : forge.movement.lenLimit);
                        if (target != null) {
                            final RouteState order = game.pool.obtainOverlay();
                            order.assignFromRoute(ActionType.MNT, target, target.placed.position);
                            this.prependOrder(game, order);
                        }
                        changed = true;
                    }
                }
            }
            if (this.currentOrder == null) {
                final Piece maker = (Piece)this.delegate;
                if (maker.hasForge && maker.mount.isDeleting()) {
                    final Piece forge = (Piece)this.delegate;
                    if (forge.forgeLimits.delQueue.list.size > 0) {
                        final MapGrid map = game.grid;
                        final int version = map.world.state.turn;
                        final Piece target = map.findNearest(forge, SearchKind.MNT_MAKER_DEL, version >= 4 ? forge.movement.extendedRange : forge.movement.lenLimit);
                        if (target != null) {
                            final RouteState order = game.pool.obtainOverlay();
                            order.assignFromRoute(ActionType.MNT, target, target.placed.position);
                            this.prependOrder(game, order);
                        }
                        changed = true;
                    }
                }
            }
            // Pieces not held by a driven carrier turn a live job target into a planned order.
            if (this.currentOrder == null) {
                final Piece carrier = this.mountedUnit;
                if (carrier == null || carrier.mountBay.mntDrive <= 0) {
                    final Piece tasked = (Piece)this.delegate;
                    if (tasked.hasJob && tasked.actionTask.hasTarget(game)) {
                        final Link task = ((Piece)this.delegate).actionTask.action;
                        final RouteState probe = game.pool.obtainOverlay();
                        probe.setModusForRoute(ActionType.fromJobModus(task.kind), game.findPiece(task.id));
                        final RouteState planned = game.pool.obtainOverlay();
                        OrderPlanner.plan(game, game.state.leftStyle, (Piece)this.delegate, probe, planned);
                        if (planned.modus != null) {
                            this.prependOrder(game, planned);
                        }
                        else {
                            game.pool.releaseOverlay(planned);
                        }
                        game.pool.releaseOverlay(probe);
                    }
                }
            }
            // A loaded, idle piece leaves a carrier that has no drive and is not busy. It goes to
            // the carrier's rally target when that target is a bay that accepts it; otherwise it
            // goes out at an exit point.
            if (this.currentOrder == null && this.mountState >= 1) {
                final Piece carrier = this.mountedUnit;
                if (carrier.mountBay.mntDrive <= 0 && !carrier.rally.isBusy(game)) {
                    final TargetRef rallyTarget = this.mountedUnit.rally.rallyTarget;
                    if (rallyTarget.isSet()) {
                        final Piece target = rallyTarget.resolve(game);
                        if (target != null && target.hasMountBay && target.rally.canJoinRally((Piece)this.delegate, false)) {
                            final RouteState order = game.pool.obtainOverlay();
                            order.assignFromRoute(ActionType.MNT, target, target.placed.position);
                            this.prependOrder(game, order);
                        }
                    }
                    else if (this.currentOrder == null) {
                        // Pick the point where the unit leaves its carrier.
                        final Vec3i exit = game.pool.obtainRect();
                        final Piece self = (Piece)this.delegate;
                        final boolean needsFuel = self.movement.limited;
                        final Vec3i rallyPoint = rallyTarget.pos;
                        pick: {
                            // Limited pieces carried by a bay search for a fuel source instead and
                            // get no exit point. Without a bay, they use the rally point if one is
                            // set.
                            if (needsFuel) {
                                if (this.mountedUnit.hasMountBay) {
                                    final MapGrid map = game.grid;
                                    final int version = map.world.state.turn;
                                    final Piece source = map.findNearest(self, SearchKind.MNT_FIRER_OUT, version >= 4 ? self.movement.extendedRange : self.movement.lenLimit);
                                    if (source != null) {
                                        final RouteState fuel = game.pool.obtainOverlay();
                                        fuel.assignFromRoute(ActionType.MNT_FUEL, source, source.placed.position);
                                        this.prependOrder(game, fuel);
                                    }
                                    exit.clear();
                                }
                                else if (rallyPoint.xPos != Integer.MIN_VALUE) {
                                    exit.assign(rallyPoint);
                                }
                                else {
                                    exit.clear();
                                }
                            }
                            else if (rallyPoint.xPos != Integer.MIN_VALUE) {
                                exit.assign(rallyPoint);
                                final Cell cell = game.getGrid().getCellAt(exit);
                                if (cell == null || !cell.status.passable) {
                                    exit.assign(this.mountedUnit.placed.position);
                                }
                            }
                            else if (!this.mountedUnit.mountBay.outIsFixed) {
                                final Piece transport = this.mountedUnit;
                                if (transport.hasMovement) {
                                    final UnitOrders transportOrders = transport.orders;
                                    if (transportOrders.mountState < 1) {
                                        final RouteState transportOrder = transportOrders.currentOrder;
                                        if (transportOrder != null && transportOrder.modus.anchored && transportOrder.position.equalsVec(transportOrders.emptyPos)) {
                                            if (this.mountedUnit.movement.parkAngle == -1) {
                                                exit.assign(this.mountedUnit.placed.position);
                                                break pick;
                                            }
                                            final MapGrid grid = game.getGrid();
                                            final Vec3i point = this.mountedUnit.placed.position;
                                            final Cell cell = grid.getCell(point.xTile(), point.yTile());
                                            if (cell != null ? cell.isFlat() : false) {
                                                final Piece parked = this.mountedUnit;
                                                if (parked.placed.angle == MovementConfig.computeCoastHeading(game, parked)) {
                                                    exit.assign(this.mountedUnit.placed.position);
                                                    break pick;
                                                }
                                            }
                                        }
                                    }
                                }
                                final Piece transportAgain = this.mountedUnit;
                                if (transportAgain.hasMountBay) {
                                    if (transportAgain.mountBay.out && this.mountedUnit.mountBay.outPlace.xPos != Integer.MIN_VALUE) {
                                        exit.assign(this.mountedUnit.placed.position);
                                        final Piece exiting = this.mountedUnit;
                                        exiting.mountBay.placeOut(exiting.placed.angle, exit);
                                        final Cell cell = game.getGrid().getCellAt(exit);
                                        if (cell != null && cell.status.passable) {
                                            // A passable out place is given up when the rally
                                            // cannot attack the target from it.
                                            if (!this.mountedUnit.rally.canAttackTarget(game, exit)) {
                                                exit.clear();
                                            }
                                        }
                                        else {
                                            exit.assign(this.mountedUnit.placed.position);
                                        }
                                    }
                                    else {
                                        exit.assign(this.mountedUnit.placed.position);
                                    }
                                }
                                else {
                                    exit.clear();
                                }
                            }
                            else {
                                exit.assign(this.mountedUnit.placed.position);
                            }
                        }
                        // An exit whose x is MIN_VALUE counts as none. findExitPoint searches near
                        // the exit, and only a valid spot becomes an OUT order; changed is set
                        // either way.
                        if (exit.xPos != Integer.MIN_VALUE) {
                            final Vec3i spot = game.getPool().obtainRect();
                            spot.clear();
                            final Piece leaving = (Piece)this.delegate;
                            UnitEvents.findExitPoint(spot, game, leaving.model, leaving.ownership.owner, exit, 0, true, this.mountedUnit, rallyTarget.resolve(game));
                            if (spot.isValid()) {
                                final RouteState out = game.getPool().obtainOverlay();
                                out.setModusAtPosition(ActionType.OUT, spot);
                                this.prependOrder(game, out);
                            }
                            game.getPool().releaseRect(spot);
                            changed = true;
                        }
                        game.getPool().releaseRect(exit);
                    }
                }
            }
            if (this.currentOrder == null) {
                final Piece self = (Piece)this.delegate;
                OwnershipHandler ownership;
                // Auto-aim is for forced, armed pieces outside a formation. They must be loaded in
                // a carrier without drive, have limited movement, be past turn 6 or airborne, and
                // be allowed to continue.
                if (self.hasArmament && ((!self.hasValidator || (ownership = self.ownership).owner == null || ownership.formation == null) && this.forced)) {
                    final Piece carrier = this.mountedUnit;
                    if ((carrier == null || carrier.mountBay.mntDrive <= 0) && self.movement.limited && (stamp >= 6 || self.spec.alt == Altitude.AIR) && this.mountState >= 1 && this.canContinue(game)) {
                        final Piece target = game.getGrid().findAimTarget((Piece)this.delegate);
                        if (target != null) {
                            final RouteState probe = game.getPool().obtainOverlay();
                            probe.setModusForRoute(ActionType.AIM, target);
                            final RouteState planned = game.getPool().obtainOverlay();
                            OrderPlanner.plan(game, game.getState().getLeftStyle(), (Piece)this.delegate, probe, planned);
                            if (planned.modus != null) {
                                this.prependOrder(game, planned);
                            }
                            else {
                                game.getPool().releaseOverlay(planned);
                            }
                            game.getPool().releaseOverlay(probe);
                        }
                        // Scatter when still idle: before turn 6 for air pieces, and from turn 6
                        // for movements with scatter.
                        if (this.currentOrder == null && ((stamp < 6 && ((Piece)this.delegate).spec.alt == Altitude.AIR) || (stamp >= 6 && ((Piece)this.delegate).movement.scatter))) {
                            // Fly out inside the carrier slot's sector, clipped to the map.
                            final int width = game.getGrid().width() << 10;
                            final int height = game.getGrid().height() << 10;
                            final int homeX = home.xPos;
                            final int homeY = home.yPos;
                            // Runs only when home lies inside the map, measured in world units
                            // (tile counts shifted left by 10).
                            if (homeX >= 0 && homeX < width && homeY >= 0 && homeY < height) {
                                final Piece transport = this.mountedUnit;
                                final int slots = transport.mountBay.bayStand.size;
                                final int sector = 360 / slots;
                                int margin;
                                if (slots <= 1) {
                                    margin = 0;
                                }
                                else {
                                    margin = sector >> 2;
                                }
                                final short angle = transport.placed.angle;
                                // Each slot owns a sector of the circle, and a quarter-sector
                                // margin is split across both edges. Example: 4 slots give sector
                                // 90 and margin 22, so slot 2 with carrier angle 0 draws a heading
                                // from 101 to 168.
                                final int start = (this.mountState - 1) * sector + angle + (margin >> 1);
                                final int heading = game.getState().getLeftStyle().nextInt(sector - margin) + start;
                                int range = ((Piece)this.delegate).movement.scatterRange;
                                final int dx = MathUtil.lengthX(heading, range);
                                int dy = -MathUtil.lengthY(heading, range);
                                int destX = homeX + dx;
                                int destY = homeY + dy;
                                // Leaving past an x edge shortens range in proportion and
                                // recomputes y. Example: homeX 1000 and dx -3000 scale range by
                                // 1000/3000, so x lands on 0.
                                if (destX < 0) {
                                    range = range * homeX / -dx;
                                    dy = -MathUtil.lengthY(heading, range);
                                    destY = homeY + dy;
                                    destX = 0;
                                }
                                else if (destX >= width) {
                                    range = (width - homeX - 1) * range / dx;
                                    dy = -MathUtil.lengthY(heading, range);
                                    destX = width - 1;
                                    destY = homeY + dy;
                                }
                                // The same clipping is applied for y after the x adjustment.
                                if (destY < 0) {
                                    destX = MathUtil.lengthX(heading, range * homeY / -dy) + homeX;
                                    destY = 0;
                                }
                                else if (destY >= height) {
                                    destX = MathUtil.lengthX(heading, (height - homeY - 1) * range / dy) + homeX;
                                    destY = height - 1;
                                }
                                final RouteState move = game.getPool().obtainOverlay();
                                move.setModusAt(ActionType.MOV, destX, destY, Altitude.AIR.level);
                                this.prependOrder(game, move);
                            }
                        }
                        changed = true;
                    }
                }
            }
            final RouteState pinOrder = this.currentOrder;
            // Pin hunting runs when the piece is idle or already hunting, and the carrier allows
            // it: no carrier, or before turn 6 a carrier without drive, or from turn 6 a limited
            // movement.
            if (pinOrder == null || pinOrder.modus == ActionType.PIN_HUNT) {
                final Piece carrier = this.mountedUnit;
                if (carrier == null || (stamp < 6 && carrier.mountBay.mntDrive <= 0) || (stamp >= 6 && ((Piece)this.delegate).movement.limited)) {
                    final Piece self = (Piece)this.delegate;
                    if (!self.hasValidator || self.ownership.owner == null || formation == null || !formation.needsOrder(self, stamp)) {
                        final Piece hunter = (Piece)this.delegate;
                        if (hunter.hasArmament && hunter.childSlots.ready && hunter.weaponDirection.autoAim) {
                            final Piece target = game.getGrid().findPinTarget((Piece)this.delegate);
                            if (target != null) {
                                final RouteState probe = game.getPool().obtainOverlay();
                                probe.setModusForRoute(ActionType.AIM, target);
                                final RouteState planned = game.getPool().obtainOverlay();
                                OrderPlanner.plan(game, game.getState().getLeftStyle(), (Piece)this.delegate, probe, planned);
                                if (planned.modus != null) {
                                    final boolean wasHunting = probe.modus == ActionType.PIN_HUNT;
                                    this.clearOrders(game);
                                    this.prependOrder(game, planned);
                                    if (wasHunting) {
                                        final RouteState pin = game.getPool().obtainOverlay();
                                        pin.setModus(ActionType.PIN);
                                        this.prependOrder(game, pin);
                                    }
                                }
                                else {
                                    game.getPool().releaseOverlay(planned);
                                }
                                game.getPool().releaseOverlay(probe);
                            }
                            changed = true;
                        }
                    }
                }
            }
            final Overlay overlay = game.overlay;
            // Only a free piece that is idle in a game with an overlay steps off a tile the
            // pathfinder has reserved.
            if (overlay != null && this.currentOrder == null && this.mountedUnit == null) {
                final MapGrid grid = game.getGrid();
                final int tileX = home.xTile();
                final int tileY = home.yTile();
                if (grid.paths.isBlocked(tileX, tileY)) {
                    // Step off a reserved tile to the free cell nearest a random nearby point.
                    final Rng random = game.getState().getLeftStyle();
                    final int width = grid.width();
                    final int centerX = home.xTile();
                    final int centerY = home.yTile();
                    final int minX = MathUtil.max(0, centerX - 5);
                    int minY = MathUtil.max(0, centerY - 5);
                    final int maxX = MathUtil.min(centerX + 5, grid.width() - 1);
                    final int maxY = MathUtil.min(centerY + 5, grid.height() - 1);
                    final int pickX = random.nextInt(maxX - minX + 1) + minX;
                    final int pickY = random.nextInt(maxY - minY + 1) + minY;
                    Vec3i best = null;
                    int bestDist = Integer.MAX_VALUE;
                    // Picks the cell nearest by Manhattan distance to a random point within five
                    // tiles. It must be passable, unreserved, free of a validator piece at its
                    // center, and enterable; ties keep the first cell found. minY is the loop
                    // variable and is used up by the scan.
                    for (; minY <= maxY; minY++) {
                        for (int x = minX; x <= maxX; x++) {
                            final Cell cell = grid.cells[minY * width + x];
                            if (cell.status.passable && !grid.paths.isBlocked(x, minY)) {
                                final Piece occupant = cell.centerObject;
                                if (occupant == null || !occupant.hasValidator) {
                                    final Vec3i center = cell.position;
                                    if (this.canEnterAt(game, center, null)) {
                                        final int dist = MathUtil.abs(center.xTile() - pickX) + MathUtil.abs(center.yTile() - pickY);
                                        if (dist < bestDist) {
                                            best = center;
                                            bestDist = dist;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (best != null) {
                        final RouteState idle = game.getPool().obtainOverlay();
                        idle.setModusAt(ActionType.MOV_IDLE, best.xPos, best.yPos, ((Piece)this.delegate).spec.alt.level);
                        this.prependOrder(game, idle);
                    }
                }
            }
            if (this.currentOrder == null && this.forced && this.mountedUnit == null) {
                final Piece self = (Piece)this.delegate;
                // Wandering fires when the low seven bits of a random 32-bit draw are all zero,
                // which is a 1 in 128 chance per call.
                if (self.hasValidator && self.ownership.owner != null && self.hasJob && !self.actionTask.hasTarget(game) && (((Piece)this.delegate).stance.isIdle() || ((Piece)this.delegate).stance.roaming)
                        && !((Piece)this.delegate).hasArmament && formation == null && ((int) game.getState().getLeftStyle().nextBits(32) & 0x7f) == 0) {
                    // Occasionally wander towards one of the owner's nearby buildings.
                    final ObjectList pieces = ((Piece)this.delegate).ownership.owner.buffs;
                    final int count = pieces.size;
                    final Object[] items = pieces.items;
                    final MapGrid grid = game.getGrid();
                    final Node zone = grid.getAreaAtPos(home);
                    if (zone != null) {
                        final ObjectList nearby = game.getPool().obtainArray();
                        int idleMates = 0;
                        for (int i = 0; i < count; i++) {
                            final Piece other = (Piece) items[i];
                            if (zone == grid.getAreaAtPos(other.placed.position)) {
                                // 126877696 is the square of 11 tiles.
                                if (other.hasValidator && (other.hasForge || other.hasMountBay) && !other.hasArmament && home.planarDistSqTo(other.placed.position) <= 126877696L) {
                                    nearby.add(other);
                                }
                                // Same-model pieces in the zone whose head order is MOV_IDLE count
                                // as idle mates.
                                if (other.model.equals(((Piece)this.delegate).model)) {
                                    final RouteState otherOrder = other.orders.currentOrder;
                                    if (otherOrder != null && otherOrder.modus == ActionType.MOV_IDLE) {
                                        idleMates++;
                                    }
                                }
                            }
                        }
                        // Needs fewer than two idle mates and at least two nearby buildings.
                        if (idleMates < 2 && nearby.size >= 2) {
                            final Rng random = game.getState().getLeftStyle();
                            final Piece building = (Piece) nearby.get(random.nextInt(nearby.size));
                            final int width = grid.width();
                            // The search box is the building's bounds grown by two tiles and
                            // clipped to the map. Reserved tiles are skipped only when an overlay
                            // exists.
                            final int minX = MathUtil.max(0, building.bounds.getMinX() - 2);
                            int minY = MathUtil.max(0, building.bounds.getMinY() - 2);
                            final int maxX = MathUtil.min(building.bounds.getMaxX() + 2, grid.width() - 1);
                            final int maxY = MathUtil.min(building.bounds.getMaxY() + 2, grid.height() - 1);
                            final int pickX = random.nextInt(maxX - minX + 1) + minX;
                            final int pickY = random.nextInt(maxY - minY + 1) + minY;
                            Vec3i best = null;
                            int bestDist = Integer.MAX_VALUE;
                            for (; minY <= maxY; minY++) {
                                for (int x = minX; x <= maxX; x++) {
                                    final Cell cell = grid.cells[minY * width + x];
                                    if (cell.status.passable && (overlay == null || !grid.paths.isBlocked(x, minY))) {
                                        final Piece occupant = cell.centerObject;
                                        if (occupant == null || !occupant.hasValidator) {
                                            final Vec3i center = cell.position;
                                            if (this.canEnterAt(game, center, null)) {
                                                final int dist = MathUtil.abs(center.xTile() - pickX) + MathUtil.abs(center.yTile() - pickY);
                                                if (dist < bestDist) {
                                                    best = center;
                                                    bestDist = dist;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (best != null) {
                                final RouteState idle = game.getPool().obtainOverlay();
                                idle.setModusAt(ActionType.MOV_IDLE, best.xPos, best.yPos, ((Piece)this.delegate).spec.alt.level);
                                this.prependOrder(game, idle);
                            }
                        }
                        // nearby is released whether or not a wander order was queued.
                        game.getPool().releaseArray(nearby);
                    }
                }
            }
            return changed;
        }
        return false;
    }

    /**
     * A grounded mower on a tile whose harm-map byte is positive destroys MOW-coded objects within
     * its unit size. mowUnit gathers the removals into pooled lists, flushRemovals applies them
     * together, and the lists are then released in reverse order of acquisition.
     */
    public final void tickNearby(final int reason, final World game) {
        final MapGrid map = game.grid;
        final Piece self = (Piece)this.delegate;
        final Vec3i point = self.placed.position;
        if (point.zPos <= 0 && self.movement.mow) {
            final RingBuffer mowMap = map.harmMap;
            final int tileX = point.xTile();
            // harmMap is stored row by row, with size as the row width.
            final int index = point.yTile() * mowMap.size + tileX;
            if (((byte[]) mowMap.data)[index] > 0) {
                final int x = point.xPos;
                final int y = point.yPos;
                final int size = ((Piece)this.delegate).unitType.size;
                final app.backend2.ActionDispatcher found = map.primaryLayer.collectAround(ActionCode.MOW, x, y, size);
                if (((ObjectList) found.items).size > 0) {
                    final ObjectPool pool = game.pool;
                    final Buffer2 carrierIds = pool.obtainBuffer();
                    final ObjectList models = pool.obtainArray();
                    final Buffer2 riderIds = pool.obtainBuffer();
                    final Buffer2 wreckIds = pool.obtainBuffer();
                    final Buffer2 removedIds = pool.obtainBuffer();
                    // The found items are walked from last to first.
                    for (int i = ((ObjectList) found.items).size - 1; i >= 0; i--) {
                        ((Piece)this.delegate).orders.mowUnit(game, reason, found.get(i), carrierIds, models, riderIds, wreckIds, removedIds);
                    }
                    UnitEvents.flushRemovals(game, carrierIds, models, riderIds, wreckIds, removedIds);
                    pool.releaseBuffer(removedIds);
                    pool.releaseBuffer(wreckIds);
                    pool.releaseBuffer(riderIds);
                    pool.releaseArray(models);
                    pool.releaseBuffer(carrierIds);
                }
            }
        }
    }

    /**
     * Kills the victim outright: shield and hp go to 0, its ended notices are applied, its riders
     * are ejected or listed for removal, and its owner is cleared when endOwner is set.
     * Erase-on-end victims are listed for removal and alter-on-end ones as wrecks; nothing is
     * removed here. A mower with mowShock then loses that much health.
     */
    public final void mowUnit(final World game, final int reason, final Piece victim, final Buffer2 carrierIds, final ObjectList models, final Buffer2 riderIds, final Buffer2 wreckIds, final Buffer2 removedIds) {
        final Combatant combatant = victim.combatant;
        combatant.setShieldClamped(0);
        combatant.setHpAndNotify(0, game);
        final ForwardingHandle handle = victim.combatant;
        final Notice[] notices = ((Piece)handle.delegate).hitProfile.genEnded;
        for (final Notice notice : notices) {
            game.applyEffect(reason, notice, (Piece)handle.delegate);
        }
        final HitProfile profile = victim.hitProfile;
        if (profile.endEject) {
            victim.rally.updateRallyUnits(game);
        }
        else if (profile.endMount) {
            for (int i = victim.rally.rallyPoints.size - 1; i >= 0; i--) {
                removedIds.add(victim.rally.rallyPoints.get(i).id);
            }
        }
        if (victim.hitProfile.endOwner) {
            victim.ownership.setOwner(game, null);
        }
        final HitProfile after = victim.hitProfile;
        if (after.endErase) {
            // From turn 6, when the mower is carried, its carrier, its model and its own id are
            // added to the three parallel lists that flushRemovals reads.
            if (game.state.turn >= 6) {
                final Piece self = (Piece)this.delegate;
                if (self.hasMovement) {
                    final Piece carrier = self.orders.mountedUnit;
                    if (carrier != null) {
                        carrierIds.add(carrier.id);
                        models.add(((Piece)this.delegate).model);
                        riderIds.add(((Piece)this.delegate).id);
                    }
                }
            }
            removedIds.add(victim.id);
        }
        else if (after.hasEndAlter()) {
            wreckIds.add(victim.id);
        }
        final Piece self = (Piece)this.delegate;
        if (self.movement.mowShock > 0) {
            // Mowing also damages the mower itself.
            final Combatant own = self.combatant;
            final short health = own.hp;
            own.setHpAndNotify(health - ((Piece)own.delegate).movement.mowShock, game);
            // Only a mower that was alive before the shock and is dead after it runs the end
            // handling, so a mower already at 0 does not run it again.
            if (health > 0) {
                final Combatant current = ((Piece)this.delegate).combatant;
                if (current.hp <= 0) {
                    current.applyEffectsFirst(reason, game);
                    final Piece dead = (Piece)this.delegate;
                    final HitProfile deadProfile = dead.hitProfile;
                    if (deadProfile.endEject) {
                        dead.rally.updateRallyUnits(game);
                    }
                    else if (deadProfile.endMount) {
                        for (int i = dead.rally.rallyPoints.size - 1; i >= 0; i--) {
                            removedIds.add(((Piece)this.delegate).rally.rallyPoints.get(i).id);
                        }
                    }
                    final Piece releasing = (Piece)this.delegate;
                    if (releasing.hitProfile.endOwner) {
                        releasing.ownership.setOwner(game, null);
                    }
                    final Piece removing = (Piece)this.delegate;
                    final HitProfile removingProfile = removing.hitProfile;
                    if (removingProfile.endErase) {
                        if (game.state.turn >= 6 && removing.hasMovement) {
                            final Piece carrier = removing.orders.mountedUnit;
                            if (carrier != null) {
                                carrierIds.add(carrier.id);
                                models.add(((Piece)this.delegate).model);
                                riderIds.add(((Piece)this.delegate).id);
                            }
                        }
                        removedIds.add(((Piece)this.delegate).id);
                        // An erased mower is not also listed as a wreck.
                        return;
                    }
                    if (removingProfile.hasEndAlter()) {
                        wreckIds.add(((Piece)this.delegate).id);
                    }
                }
            }
        }
    }

    /**
     * Same pattern as the other emitters, reading the movement's idle notices.
     */
    public final void emitIdleNotices(final int reason, final World game) {
        final Notice[] notices = ((Piece)this.delegate).movement.idleNotices;
        for (final Notice notice : notices) {
            game.applyEffect(reason, notice, (Piece)this.delegate);
        }
    }
}
