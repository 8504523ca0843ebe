/*
 * Runs the weapon slots of a piece, reached through the delegate cast to Piece. Each of up to four
 * TargetTracker slots pairs with the weapon set at the same index in the piece's armament, and
 * keeps a target id plus a retries counter that encodes windup, burst, cooldown and a spent state.
 * acquireTargets fills empty slots from the current route order, the next path tile or a nearest
 * search. updateSlots then revalidates each target, turns the shared turret heading and pitch,
 * advances retries and calls world.fire when a shot is due. The query methods read the same slot
 * state, so they reflect the last acquire and update calls.
 */
package app.combat;

import actor.Actor;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.arena.Terminal;
import app.behavior.ForwardingHandle;
import app.codec.ActionType;
import app.codec.Altitude;
import app.codec.Movement;
import app.codec.RouteState;
import app.codec.TargetTracker;
import app.codec.TileCoord;
import app.codec.Vec3i;
import app.codec.Weapon;
import app.codec.WeaponSet;
import app.model5.Model;
import app.model5.Piece;
import app.model5.WeaponDef;
import combat.AttackKind;
import combat.AttackVariant;
import app.error2.ArenaException;
import game.mission.World;
import app.math.MathUtil;

public final class Gunner extends ForwardingHandle
{
    public static final ObjectSerializer SERIALIZER = new ObjectSerializer(1);
    /**
     * Squared so that the ground-attack test in updateSlots can compare it with planarDistSqTo
     * without a square root; a piece fires at the ordered spot only within one PX of it.
     */
    public static final long SQ_LIMIT;

    static {
        long px = Vec3i.PX;
        SQ_LIMIT = px * px;
    }

    public boolean engaged = false;

    /**
     * Turret yaw in degrees relative to the piece's placed angle; updateSlots wraps it into
     * 0..359, and getAimHeading adds the body angle.
     */
    public short heading;

    /**
     * Turret pitch in degrees; updateSlots clamps it to -90..90, so the byte cast never wraps.
     */
    public byte pitch;
    /**
     * One tracker per weapon set, matched by index to armament.arms; every loop runs to
     * armament.armCount, so that count must not exceed the array length of 4.
     */
    public final TargetTracker[] slots = new TargetTracker[4];

    /**
     * Each slot starts with id 0 and retries at Integer.MIN_VALUE, the floor of the cooldown
     * range, so with a weapon present the first updateSlots finds retries at or below -reload and
     * starts a windup at once.
     */
    public Gunner() {
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new TargetTracker();
            this.slots[i].retries = Integer.MIN_VALUE;
            this.slots[i].lastId = 0L;
        }
    }

    /**
     * Scans the slots in order and stops at the first whose stored id still resolves in world; an
     * id of 0 or of a removed piece counts as no target, and an armCount of 0 gives false.
     */
    public boolean hasTargetIn(World world) {
        Piece u = null;
        int slotCount = ((Piece)this.delegate).armament.armCount;
        // The loop has no body: the lookup sits in the condition, so the scan ends with u holding
        // the first found piece, or null after the last slot.
        for (int j = 0; j < slotCount && (u = world.findPiece(this.slots[j].lastId)) == null; j++);
        return (u != null);
    }

    /**
     * Matches by id against each active slot's stored lastId; a null target is never reported as
     * targeted.
     */
    public boolean isTargeted(Piece target) {
        if (target != null) {
            int slotCount = ((Piece)this.delegate).armament.armCount;
            for (int j = 0; j < slotCount; j++) {
                if (this.slots[j].lastId == target.id)
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasTargetIn, lets each slot's tracker resolve a target for its own weapon set, so the
     * answer follows TargetTracker.findTarget rather than the id alone.
     */
    public boolean hasFireableTarget(World world) {
        int slotCount = ((Piece)this.delegate).armament.armCount;
        for (int i = 0; i < slotCount; i++) {
            if (this.slots[i].findTarget(world, ((Piece)this.delegate).armament.arms[i]) != null)
                return true;
        }
        return false;
    }

    public boolean canFire() {
        int slotCount = ((Piece)this.delegate).armament.armCount;
        for (int i = 0; i < slotCount; i++) {
            TargetTracker s = this.slots[i];
            WeaponSet w = ((Piece)this.delegate).armament.arms[i];
            // retries encodes the slot state: values of 1073741823 and above are a one-shot
            // "spent" phase counted up from that base, 0 up to windup is winding up or bursting,
            // negative is cooling down. The slot counts as ready when within the set's shotCount (its
            // ready window, a quarter of the reload span) of either edge.
            if ((s.retries < 1073741823) ? ((s.retries >= -w.shotCount)) : ((s.retries - 1073741823 <= w.shotCount)))
                return true;
        }
        return false;
    }

    /**
     * True while a slot is cooling down after firing and is still outside its ready window, the
     * state canFire reads as not ready.
     */
    public boolean isReloading(World world) {
        // Example with shotCount 250: retries -300 reports reloading, while -200, any windup value
        // and any spent value do not.
        int slotCount = ((Piece)this.delegate).armament.armCount;
        for (int i = 0; i < slotCount; i++) {
            TargetTracker s = this.slots[i];
            WeaponSet w = ((Piece)this.delegate).armament.arms[i];
            if (s.retries < -w.shotCount)
                return true;
        }
        return false;
    }

    /**
     * Fills each slot that has no live target. It returns true as soon as a slot gets a target
     * after a nearest search has run in this call; otherwise it returns whether any search ran. A
     * slot whose id still resolves is left untouched, and a dead piece, or one whose combatant
     * reports armor, acquires nothing.
     */
    public boolean acquireTargets(World world) {
        if (((Piece)this.delegate).hasHitProfile && (((Piece)this.delegate).combatant.hp <= 0 || ((Piece)this.delegate).combatant.hasArmor()))
            return false;
        boolean any = false;
        int slotCount = ((Piece)this.delegate).armament.armCount;
        for (int i = 0; i < slotCount; i++) {
            TargetTracker s = this.slots[i];
            Piece u = world.findPiece(s.lastId);
            if (u == null) {
                WeaponSet weapons = ((Piece)this.delegate).armament.arms[i];

                // Slots with a selected weapon, and all slots of a ground-attack piece, skip
                // acquisition; they keep their stored id because the assignment at the end of the
                // slot is not reached.
                if (weapons.selected != null || ((Piece)this.delegate).armament.groundAttack)
                    continue;
                // Searches only when the slot is not spent, the progress position is not negative,
                // a mounted piece sits in a bay with fight rights, and a rally piece has at least
                // the drive capacity its bay needs.
                if (s.retries < 1073741823
                        && (!((Piece)this.delegate).hasDefinition || ((Piece)this.delegate).progress.position >= 0)
                        && (!((Piece)this.delegate).hasMovement || ((Piece)this.delegate).orders.mountState < 1 || ((Piece)this.delegate).orders.mountedUnit.mountBay.mntFight > 0)
                        && (!((Piece)this.delegate).hasMountBay || ((Piece)this.delegate).rally.capacity >= ((Piece)this.delegate).rally.delegate.mountBay.mntDrive)) {
                    if (((Piece)this.delegate).hasMovement) {
                        RouteState rt = ((Piece)this.delegate).orders.currentOrder;
                        if (rt != null) {
                            // Capture and pry orders never supply a target. Other orders offer
                            // their route piece if this set can damage it and it is in range; a
                            // weapon whose reload equals 1073741823, the value updateSlots stores
                            // as the spent state, skips the range test.
                            if (rt.modus != ActionType.CAP && rt.modus != ActionType.PRY) {
                                Piece routeTarget = rt.resolveRoute(world);
                                if (isDamageableBy(routeTarget, weapons)) {
                                    Vec3i uPos = ((Piece)this.delegate).placed.position;
                                    Weapon w = weapons.pickFor(routeTarget);
                                    if (w != null && (w.reload == 1073741823 || uPos.planarDistSqTo(routeTarget.placed.position) <= w.ammo.fightData.getRangeSquared(routeTarget)))
                                        u = routeTarget;
                                }
                            }
                            // At ground level, with guidance inactive and auto-engage on, a
                            // damageable piece on the next path tile is taken, even over a route
                            // target found above, and an AIM order at it is enqueued.
                            if (((Piece)this.delegate).placed.position.zPos == Altitude.LVL.rank && !((Piece)this.delegate).guidance.active && ((Piece)this.delegate).behavior.autoEngage) {
                                TileCoord tile = ((Piece)this.delegate).orders.pathHead;
                                if (tile != null) {
                                    SpawnEntry cell = world.grid.getCell(tile.xTile, tile.yTile);
                                    if (cell != null && !cell.turf.impassable) {
                                        Piece occupant = cell.centerObject;
                                        if (isDamageableBy(occupant, weapons)) {
                                            RouteState aimOrder = world.pool.obtainOverlay();
                                            aimOrder.setModusForRoute(ActionType.AIM, occupant);
                                            ((Piece)this.delegate).orders.enqueueOrder(world, aimOrder, true);
                                            u = occupant;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Falls back to a nearest search. any is set even when the search finds
                    // nothing, so the return value reports that a search ran rather than that it
                    // succeeded.
                    if (u == null && ((Piece)this.delegate).behavior.autoEngage)
                    {
                        // The area search runs around the piece's position within
                        // WeaponConfig.TARGET_RADIUS and uses the dodge variant for evasive
                        // pieces; otherwise the search is driven by this weapon set.
                        if (weapons.areaSearch) {
                            u = world.grid.primaryLayer.findNearest((((Piece)this.delegate).evasive ? AttackVariant.HIT_DODGE : AttackVariant.HIT), null, (Piece)this.delegate, world, ((Piece)this.delegate).placed.position.xPos, ((Piece)this.delegate).placed.position.yPos, WeaponConfig.TARGET_RADIUS);
                        } else {
                            u = world.grid.primaryLayer.findNearest(AttackKind.HIT, (Piece)this.delegate, weapons);
                        }
                        any = true;
                    }
                }
                // Writes 0 when nothing was found, so a slot whose old target vanished is cleared.
                s.lastId = (u != null) ? u.id : 0L;
                // Example: slot 0 searches and finds nothing (any becomes true, id 0), then slot 1
                // takes its route target; the call returns true at slot 1 without visiting later
                // slots.
                if (u != null && any)
                    return true;
            }
        }
        return any;
    }

    /**
     * One tick for every slot: pick a weapon and target, turn the turret, advance retries, and
     * fire when a shot is due. deltaTime scales both the turn rates (rate times deltaTime over
     * 1000) and the retries counters. msTime is passed on to world.fire. shoot is needed only to
     * restart a timed weapon that has a manual delay.
     */
    public void updateSlots(World world, int msTime, int deltaTime, boolean shoot) {
        // A dead piece, or one with positive armor, neither turns nor advances any slot this tick.
        if (((Piece)this.delegate).hasHitProfile && (((Piece)this.delegate).combatant.hp <= 0 || ((Piece)this.delegate).combatant.armor > 0))
            return;
        int time = world.state.turn;
        // From turn 9 on, a piece whose progress position is negative is frozen the same way.
        if (time >= 9 && ((Piece)this.delegate).hasDefinition && ((Piece)this.delegate).progress.position < 0)
            return;
        MapGrid mapGrid = world.grid;
        int slotCount = ((Piece)this.delegate).armament.armCount;
        for (int i = 0; i < slotCount; i++) {
            TargetTracker s = this.slots[i];
            WeaponSet weapons = ((Piece)this.delegate).armament.arms[i];
            Weapon weapon = null;
            Piece target = null;

            // There are three sources of a weapon: a selected weapon fires with no target, a
            // ground-attack piece fires its level weapon at a spot, and otherwise the slot's
            // stored target is revalidated.
            if (weapons.selected != null) {

                weapon = weapons.weapons[weapons.selected.index];
            } else if (((Piece)this.delegate).armament.groundAttack) {
                // ground attack: only fire while standing close to the ordered location
                RouteState rt = ((Piece)this.delegate).orders.currentOrder;
                // Needs an order with no route piece (routeId 0) whose modus index is 0, 10 or 23,
                // and the piece within SQ_LIMIT of its position.
                if (rt != null && rt.routeId == 0L) {
                    int ord = rt.modus.index;
                    if ((ord == 0 || ord == 10 || ord == 23) && ((Piece)this.delegate).placed.position.planarDistSqTo(rt.position) <= SQ_LIMIT) {
                        if (((Piece)this.delegate).armament.groundAttack)
                            weapon = ((Piece)this.delegate).armament.arms[0].get(Altitude.LVL);
                    }
                }
            } else {

                target = world.findPiece(s.lastId);
                if (target != null) {
                    // Each failed test below clears the target and leaves the labeled block, and
                    // the slot is then reset because weapon is null. The first test drops pieces
                    // matched by ownerMatches, dead or unhittable pieces and pieces in a guarded
                    // bay. It also drops any target while this piece is mounted without fight
                    // rights, is short of drive capacity or stands off an active grid area.
                    check: {
                        if ((target.hasValidator && target.ownership.ownerMatches((Piece)this.delegate))
                                || !target.hasHitProfile || target.combatant.hp <= 0
                                || (target.hasMovement && target.orders.mountState >= 1 && target.orders.mountedUnit.mountBay.bayGuard)
                                || (((Piece)this.delegate).hasMovement && ((Piece)this.delegate).orders.mountState >= 1 && ((Piece)this.delegate).orders.mountedUnit.mountBay.mntFight <= 0)
                                || (((Piece)this.delegate).hasMountBay && ((Piece)this.delegate).rally.capacity < ((Piece)this.delegate).rally.delegate.mountBay.mntDrive)
                                || !mapGrid.isActive(((Piece)this.delegate).placed.position)) {
                            target = null;
                            break check;
                        }
                        weapon = weapons.pickFor(target);
                        if (weapon == null) {
                            target = null;
                            break check;
                        }
                        long targetDist = target.placed.position.planarDistSqTo(((Piece)this.delegate).placed.position);
                        // Being out of weapon range is still allowed when the piece has active,
                        // unsuppressed guidance and the target lies within the guidance range.
                        if (targetDist > weapon.ammo.fightData.getRangeSquared(target) && (
                            !((Piece)this.delegate).hasMovement || !((Piece)this.delegate).guidance.active || ((Piece)this.delegate).guidance.isSuppressed() || targetDist > ((Piece)this.delegate).guidance.rangeSq)) {
                            weapon = null;
                            target = null;
                            break check;
                        }
                        // Ammo at SUB altitude fires only from cells whose turf has restrictedA
                        // set.
                        if (weapon.ammo.position.alt == Altitude.SUB && !mapGrid.getCellAt(((Piece)this.delegate).placed.position).turf.restrictedA) {
                            weapon = null;
                            target = null;
                            break check;
                        }
                        // Ammo whose mount movement is not NONE needs the owning actor, if any, to
                        // see the target.
                        if (((Model)weapon.ammo.fightData.delegate).mountData.gig != Movement.NONE && ((Piece)this.delegate).hasValidator) {
                            Actor h = ((Piece)this.delegate).ownership.owner;
                            if (h != null && !h.renderer.canSeeTarget(target, false)) {
                                weapon = null;
                                target = null;
                                break check;
                            }
                        }
                        if (!target.combatant.canBeAttacked(weapon, time)) {
                            weapon = null;
                            target = null;
                            break check;
                        }
                        RouteState rt;
                        // If the current order is AIM at a different live piece that this set can
                        // also hit, the slot gives up its own target.
                        if (((Piece)this.delegate).hasMovement && (rt = ((Piece)this.delegate).orders.currentOrder) != null && rt.modus == ActionType.AIM && rt.resolveRoute(world) != null && !((Piece)this.delegate).orders.currentOrder.matchesRoute(target)
                                && weapons.pickFor(((Piece)this.delegate).orders.currentOrder.resolveRoute(world)) != null) {
                            weapon = null;
                            target = null;
                            break check;
                        }
                        // A timed weapon fires only at the target of the current order.
                        if (weapon.timed) {
                            rt = ((Piece)this.delegate).orders.currentOrder;
                            if (rt == null || !rt.matchesRoute(target)) {
                                weapon = null;
                                target = null;
                                break check;
                            }
                        }
                        // Region separation works as follows. In the same region, an active region
                        // blocks shots between a piece above z 0 and one at or below it. In
                        // different regions before turn 15, the shot is blocked when exactly one
                        // region is active. From turn 15 on, either piece standing at or below z 0
                        // in an active region blocks it.
                        Terminal uTile = mapGrid.getRegionAt(((Piece)this.delegate).placed.position);
                        Terminal tTile = mapGrid.getRegionAt(target.placed.position);
                        boolean separated;
                        if (uTile == tTile) {
                            separated = uTile != null && uTile.active && (((Piece)this.delegate).placed.position.zPos > 0) != (target.placed.position.zPos > 0);
                        } else if (time < 15) {
                            separated = (uTile != null && uTile.active) != (tTile != null && tTile.active);
                        } else {
                            separated = uTile != null && uTile.active && ((Piece)this.delegate).placed.position.zPos <= 0 || tTile != null && tTile.active && target.placed.position.zPos <= 0;
                        }
                        if (separated) {
                            weapon = null;
                            target = null;
                        }
                    }
                    // Every rejection path leaves weapon null and the passing path leaves it set,
                    // so a non-null target below always comes with a weapon.
                    if (weapon == null)
                        s.reset();
                }
            }

            // a boarded target is attacked through its transport
            while (target != null && target.hasMovement && target.orders.mountState >= 1) {
                Piece transport = target.orders.mountedUnit;
                if (!transport.mountBay.bayGuard && ((Model)weapon.ammo.fightData.delegate).mountData.gig != Movement.BEAM)
                    break;
                target = transport;
            }
            // Without an aimable target, a mobile piece swings the turret back to 0 and a static
            // one holds it; otherwise the heading still needed is measured from the rod-offset
            // muzzle position.
            if (((Piece)this.delegate).armament.dirSpeed != 0 && !weapons.holdFire) {
                int degDiff; if (weapon == null || !weapon.directional || target == null) {

                    if (((Piece)this.delegate).hasMovement) {
                        degDiff = MathUtil.angleDiff(this.heading, 0);
                    } else {
                        degDiff = 0;
                    }
                } else {

                    Vec3i aPos = world.pool.obtainRect();
                    aPos.assign(((Piece)this.delegate).placed.position);
                    weapon.applyRodOffset(((Piece)this.delegate).placed.angle, aPos);
                    degDiff = MathUtil.angleDiff(getAimHeading(), aPos.headingTo(getAimHeading(), target.placed.position));
                    world.pool.releaseRect(aPos);
                }
                if (degDiff != 0) {
                    // The turn per tick is rate times deltaTime over 1000, using integer division.
                    // For example, dirSpeed 90 and deltaTime 50 give 4 degrees, while a product
                    // below 1000 turns nothing. A remaining gap within one step is closed exactly.
                    int degTurn = ((Piece)this.delegate).armament.dirSpeed * deltaTime / 1000;
                    if (((degDiff >= 0) ? degDiff : -degDiff) > degTurn) {
                        if (degDiff >= 0) {
                            this.heading += degTurn;
                        } else {
                            // Adding 360 keeps the value non-negative when turning left past 0:
                            // heading 2 with a step of 4 gives 358.
                            this.heading = (short)(this.heading - degTurn + 360);
                        }
                    } else {
                        // Snapping adds 360 first for the same reason, and the loop brings the
                        // result back below 360; for example 350 + 360 + 15 = 725 becomes 5.
                        this.heading = (short)(this.heading + 360 + degDiff);
                    }
                    while (this.heading >= 360)
                        this.heading = (short)(this.heading - 360);
                }
            }

            // Pitch follows the same pattern, but it always returns to 0 without a target and is
            // clamped to -90..90 instead of wrapped.
            if (((Piece)this.delegate).armament.angSpeed != 0 && !weapons.holdAim) {
                int degDiff; if (weapon == null || !weapon.angleFree || target == null) {
                    degDiff = MathUtil.angleDiff(this.pitch, 0);
                } else {

                    Vec3i aPos = world.pool.obtainRect();
                    aPos.assign(((Piece)this.delegate).placed.position);
                    weapon.applyRodOffset(((Piece)this.delegate).placed.angle, aPos);
                    degDiff = MathUtil.angleDiff(this.pitch, aPos.angleTo(this.pitch, target.placed.position));
                    world.pool.releaseRect(aPos);
                }
                if (degDiff != 0) {
                    int degTurn = ((Piece)this.delegate).armament.angSpeed * deltaTime / 1000;
                    if (((degDiff >= 0) ? degDiff : -degDiff) > degTurn) {
                        if (degDiff >= 0) {
                            int raised = this.pitch + degTurn;
                            if (raised > 90)
                                raised = 90;
                            this.pitch = (byte)raised;
                        } else {
                            int lowered = this.pitch - degTurn;
                            if (lowered < -90)
                                lowered = -90;
                            this.pitch = (byte)lowered;
                        }
                    } else {
                        this.pitch = (byte)MathUtil.clamp(this.pitch + degDiff, -90, 90);
                    }
                }
            }

            // ready becomes true only on the tick a shot is due: the end of a windup, each new
            // burst stage, or a restart with no delay.
            boolean ready = false;

            if (s.retries >= 0) {

                // During windup, retries counts up to weapon.delay and is clamped there when
                // reached; delay 300 with deltaTime 50 is ready on the sixth tick. On the next
                // tick a single-shot weapon moves to cooldown at -1.
                if (s.retries < 1073741823) {
                    if (weapon != null) {
                        if (s.retries < weapon.delay) {
                            s.retries += deltaTime;
                            ready = (s.retries >= weapon.delay);
                            if (ready)
                                s.retries = weapon.delay;
                        } else if (weapon.burst <= 1) {

                            s.retries = -1;
                        } else {
                            // Example: delay 100, breakTime 200, burst 3, retries 290 and
                            // deltaTime 20 give an old stage of 1 + 190/200 = 1 and a new stage of
                            // 1 + 210/200 = 2, so a shot fires. Reaching stage 3 fires the last
                            // shot and starts the cooldown.
                            int oldStage = 1 + (s.retries - weapon.delay) / weapon.breakTime;
                            // retries is advanced by deltaTime within this expression; the new
                            // stage is compared with the stage before the advance, so one shot
                            // fires per burst interval crossed, and the slot drops to -1 after the
                            // last burst.
                            int newStage = ((s.retries += deltaTime) - weapon.delay) / weapon.breakTime + 1;
                            ready = (oldStage != newStage);
                            if (ready && newStage >= weapon.burst)
                                s.retries = -1;
                        }
                    } else {
                        s.retries = -1;
                    }
                } else if (((Piece)this.delegate).orders.mountState >= 1) {
                    s.retries = Integer.MIN_VALUE;
                } else if ((s.retries += deltaTime) < 0) {
                    s.retries = Integer.MIN_VALUE;
                }
            } else if (weapon == null || s.retries > -weapon.reload) {

                // A supplied, damaged piece cools at max(condition percent, minRatePercent)
                // percent of the normal rate; for example, 40 and 60 with deltaTime 50 subtract
                // 30.
                if (((Piece)this.delegate).hasSupply && ((Piece)this.delegate).supply.stock > 0 && ((Piece)this.delegate).condition.percent < 100) {
                    int mult = ((Piece)this.delegate).condition.percent;

                    int minMult = ((Piece)this.delegate).supply.minRatePercent;
                    if (minMult < mult) {
                        minMult = mult;
                    }
                    s.retries -= minMult * deltaTime / 100;
                } else {

                    s.retries -= deltaTime;
                }
                // Subtracting below Integer.MIN_VALUE wraps to a positive value, and this puts the
                // counter back on the floor.
                if (s.retries > 0)
                    s.retries = Integer.MIN_VALUE;
            } else if (shoot || !weapon.timed || weapon.ammo.fightData.manualDelay <= 0) {

                // When cooldown is over, the windup restarts at 0, and a weapon with no delay
                // fires on this same tick.
                s.retries = 0;

                ready = weapon.delay <= 0;
            }

            if (!ready) {
                continue;
            }
            SpawnEntry cell = mapGrid.getCellAt(((Piece)this.delegate).placed.position);
            // Zoned maps skip weapons not allowed in the cell's zone, indoor or outdoor;
            // restricted maps skip weapons without restrictedUse.
            if (mapGrid.mapData.zoned && weapon.ammo.fightData.outdoorUse == 0 && cell != null && !cell.zone.indoor)
                continue;
            if (mapGrid.mapData.zoned && weapon.ammo.fightData.indoorUse == 0 && cell != null && cell.zone.indoor)
                continue;
            if (mapGrid.mapData.restricted && weapon.ammo.fightData.restrictedUse == 0) {
                continue;
            }
            // Samples the line every 512 units (steps = distance >> 9) and maps each sample to a
            // cell with >> 10, starting at sample 2; for example, a distance of 5120 gives 10
            // steps and checks samples 2 to 9.
            if (weapon.ammo.isMov && weapon.ammo.mountData.gig == Movement.BEAM && ((Piece)this.delegate).placed.position.zPos <= PositionSpec.HALF_TILE && target.placed.position.zPos <= PositionSpec.HALF_TILE) {
                // a low beam is stopped by units standing in its path
                Vec3i bpos0 = ((Piece)this.delegate).placed.position;
                Vec3i bpos1 = target.placed.position;
                int dx = bpos1.xPos - bpos0.xPos;
                int dy = bpos1.yPos - bpos0.yPos;
                int steps = MathUtil.sqrt(dy * dy + dx * dx) >> 9;
                boolean coll = false;
                for (int j = 2; j < steps; j++) {
                    SpawnEntry pathCell = mapGrid.getCell((dx * j / steps + bpos0.xPos) >> 10,
                            (dy * j / steps + bpos0.yPos) >> 10);
                    if (pathCell != null &&
                        pathCell.centerObject != null && pathCell.centerObject != this.delegate && pathCell.centerObject != target && pathCell.centerObject.hasHealth) {
                        // Whether a blocker stops the beam depends on the cell status index: the
                        // first group always blocks, and the second blocks only when the blocker
                        // has a non-zero profile height.
                        boolean blockedMat = false;
                        switch (pathCell.status.index) {
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                                blockedMat = true;
                                break;
                            case 7:
                            case 8:
                            case 15:
                            case 16:
                            case 27:
                            case 28:
                                blockedMat = (pathCell.centerObject.profile.height != 0);
                                break;
                        }
                        if (blockedMat) {
                            coll = true;
                            break;
                        }
                    }
                }
                // The blocked shot is dropped. A shot fired from the restart (retries 0) jumps to
                // -delayTicks in the cooldown range, and any other shot restarts the cooldown at
                // -1.
                if (coll) {

                    if (s.retries == 0) {
                        s.retries = -weapons.delayTicks;
                    } else {
                        s.retries = -1;
                    }
                    continue;
                }
            }
            // weaponMov stays null for ammo that does not move, and the shot then uses the turret
            // pitch.
            Movement weaponMov = weapon.ammo.isMov ? weapon.ammo.mountData.gig : null;

            // Every continue in this loop comes before this obtain, so the release at the end of
            // the iteration always pairs with it.
            Vec3i apos = world.pool.obtainRect();
            apos.assign(((Piece)this.delegate).placed.position);
            weapon.applyRodOffset(((Piece)this.delegate).placed.angle, apos);
            int aimHdg; int aimPitch = 0; boolean applied = true;

            // With dirAdapt the weapon aims straight at the target. Otherwise dirShift is added to
            // the body angle, or to the turret heading for a directional weapon, and floorMod
            // keeps the result in 0..359.
            if (weapon.dirAdapt) {

                aimHdg = apos.headingTo(getAimHeading(), target.placed.position);
            } else {
                if (!weapon.directional) {

                    aimHdg = Math.floorMod(weapon.dirShift + ((Piece)this.delegate).placed.angle, 360);
                } else {

                    aimHdg = Math.floorMod(weapon.dirShift + getAimHeading(), 360);
                }
                // Movement indices 4 to 7 need the fixed heading to match the target. A mount
                // without a turning turret snaps to the target within 45 degrees and refuses
                // beyond that. The other listed indices keep the fixed heading, and unlisted ones
                // throw.
                if (weaponMov != null) {
                    switch (weaponMov.index) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7: {
                            int toTarget = apos.headingTo(aimHdg, target.placed.position);
                            int diff = MathUtil.angleDiff(aimHdg, toTarget);
                            if (diff < 0) {
                                diff = -diff;
                            }
                            if (weapon.directional && ((Piece)this.delegate).armament.dirSpeed != 0) {
                                // a turning turret fires only once it points straight at the target
                                applied = (diff == 0);
                            } else if (diff <= 45) {
                                aimHdg = toTarget;
                            } else {
                                applied = false;
                            }
                            break;
                        }
                        default:
                            throw new ArenaException("Mov not implemented: " + weaponMov, 0);
                    }
                }
            }

            // Sets the pitch per movement index. The listed indices get fixed values. Indices 4,
            // 5, 11 and 12 take the angle to the target, which a pitching free turret must already
            // match exactly. Indices 8, 13, 14, 16 and 17 take angShift, plus the turret pitch for
            // angle-free weapons.
            if (applied) {
                if (weaponMov != null) {
                    switch (weaponMov.index) {
                        case 0:
                        case 6:
                        case 10:
                        case 15:
                            aimPitch = 0; break;
                        case 1: aimPitch = -90; break;
                        case 2: case 3: aimPitch = 90; break;
                        case 4: case 5: case 11: case 12: {
                            // For example, angShift 10 with a turret pitch of 85 clamps to 90.
                            int basePitch = !weapon.angleFree ? weapon.angShift : MathUtil.clamp(weapon.angShift + this.pitch, -90, 90);
                            int toTarget = apos.angleTo(basePitch, target.placed.position);
                            if (weapon.angleFree && ((Piece)this.delegate).armament.angSpeed != 0) {
                                aimPitch = basePitch;
                                if (MathUtil.angleDiff(basePitch, toTarget) != 0)
                                    applied = false;
                            } else {
                                aimPitch = toTarget;
                            }
                            break;
                        }
                        case 7: aimPitch = 30; break;
                        case 8: case 13: case 14: case 16: case 17:
                            if (!weapon.angleFree) {
                                aimPitch = weapon.angShift; break;
                            }
                            aimPitch = MathUtil.clamp(weapon.angShift + this.pitch, -90, 90);
                            break;
                        case 9: aimPitch = 90; break;
                        default:
                            throw new ArenaException("Mov not implemented: " + weaponMov, 0);
                    }
                } else {
                    aimPitch = this.pitch;
                }
            }
            if (applied) {
                // Only owned pieces are charged, and only from turn 15 on when the ammo has a
                // debit; the subtraction below uses the same conditions, so nothing is charged
                // when checkCost was skipped.
                Actor launchingActor = ((Piece)this.delegate).hasValidator ? ((Piece)this.delegate).ownership.owner : null;

                if (launchingActor == null || time < 15 || !weapon.ammo.fightData.hasDebit || launchingActor.cmdQueue.checkCost(weapon.ammo.fightData.debit, world, launchingActor)) {
                    // Moves the launch point to the muzzle tip: weapon.length along the heading in
                    // the plane with y negated, and raised by the sine of the pitch.
                    apos.offsetBy(MathUtil.cosScaled(aimHdg, weapon.length), -MathUtil.sinScaled(aimHdg, weapon.length), MathUtil.sinScaled(aimPitch, weapon.length));
                    world.fire(msTime, weapon.ammo, 0L, apos, aimHdg, aimPitch, 0, launchingActor, null, target);
                    if (launchingActor != null && weapon.ammo.fightData.hasDebit && time >= 15)
                        launchingActor.cmdQueue.subtractAll(weapon.ammo.fightData.debit);
                    // Each model in generators is fired from the same point and angles, with no
                    // target.
                    for (Model firedModel : weapon.generators)
                        world.fire(msTime, firedModel, 0L, apos, aimHdg, aimPitch, 0, launchingActor, null, null);
                    // Runs only when retries is still 0, which the state machine leaves only for a
                    // shot fired on the restart tick of a weapon with no delay. There, a reload of
                    // 1073741823 moves the slot to the spent state and forgets its target.
                    if (s.retries == 0) {
                        // rank stops at 122 so the byte increment stays in range.
                        if (((Piece)this.delegate).hasHitProfile && !weapon.timed && ((Piece)this.delegate).combatant.rank < 122)
                            ((Piece)this.delegate).combatant.rank = (byte)(((Piece)this.delegate).combatant.rank + 1);
                        if (weapon.reload == 1073741823) {
                            s.retries = 1073741823;
                            s.lastId = 0L;
                        }
                        if (weapon.aimReset) {
                            s.lastId = 0L;
                        }
                    }
                    // With eraseOnFire, each fired shot calls world.reveal on the piece.
                    if (((Piece)this.delegate).armament.eraseOnFire)
                        world.reveal((Piece)this.delegate, true);
                }
            } else if (s.retries == 0) {
                s.retries = -weapons.delayTicks;
            }
            world.pool.releaseRect(apos);
        }
    }

    /**
     * True for a live piece with a hit profile that ownerMatches does not match, when some slot's
     * weapon for it has an armor rank other than Integer.MAX_VALUE or a pulse rank other than 100.
     */
    public boolean isDamageable(Piece target) {
        if (target == null)
            return false;
        if (!target.hasHitProfile || target.combatant.hp <= 0 || (target.hasValidator && target.ownership.ownerMatches((Piece)this.delegate)))
            return false;
        int slotCount = ((Piece)this.delegate).armament.armCount;
        for (int i = 0; i < slotCount; i++) {
            Weapon weapon = ((Piece)this.delegate).armament.arms[i].pickFor(target);
            if (weapon == null) {
                continue;
            }
            HitProfile hp = target.hitProfile;
            WeaponDef wpn = weapon.ammo.fightData.source;
            if (hp.padArmor.rankOf(wpn) != Integer.MAX_VALUE || hp.padPulse.rankOf(wpn) != 100)
                return true;
        }
        return false;
    }

    /**
     * Whether this gunner can take target on as seen from the given piece (the piece in its own
     * piece's first relay slot): a piece other than that one and its own that some slot's weapon
     * can affect.
     */
    public boolean isValidTarget(Piece target, Piece from) {
        return target != null && target != from && target != this.delegate && isDamageable(target);
    }

    /**
     * Applies the same test as isDamageable to a single weapon set; acquireTargets uses it to
     * check route and path-tile candidates.
     */
    public boolean isDamageableBy(Piece target, WeaponSet weaponSet) {
        if (target == null)
            return false;
        if (!target.hasHitProfile || target.combatant.hp <= 0 || (target.hasValidator && target.ownership.ownerMatches((Piece)this.delegate)))
            return false;
        Weapon weapon = weaponSet.pickFor(target);
        if (weapon == null)
            return false;
        HitProfile hp = target.hitProfile;
        WeaponDef wpn = weapon.ammo.fightData.source;
        if (hp.padArmor.rankOf(wpn) != Integer.MAX_VALUE || hp.padPulse.rankOf(wpn) != 100) {
            return true;
        }
        return false;
    }

    /**
     * Gives the turret heading in world terms: turret yaw plus body angle, reduced by one
     * subtraction, which is enough while both lie in 0..359; for example, 300 + 100 = 400 gives
     * 40.
     */
    public int getAimHeading() {
        int AIM_HEADING = this.heading + ((Piece)this.delegate).placed.angle;
        return (AIM_HEADING >= 360) ?
            (AIM_HEADING - 360) : AIM_HEADING;
    }
}
