/*
 * Keeps the set of selected unit ids for a scene view and answers, from that set, which commands
 * and cursor actions apply to a clicked unit or map cell. Ids live in selectedUnits: its primary
 * buffer holds them in selection order, its secondary set answers membership, and its long value
 * per id pairs each unit with the unit it is loaded on, or 0. Every read resolves ids again
 * through the world, so a unit that has left the game stays listed until refreshSelection drops
 * it. Units enter through selectUnit or applySelectionRect, both ending in syncLinkedPosition, and
 * leave through refreshSelection, releaseSelection and clearSelectionSet. The predicate methods
 * first gate on the world's steer filter or on SteerMode.SELF, then scan the selection and its
 * mounted riders.
 */
package app.overlay;

import actor.Actor;
import actor.Camera;
import app.arena.Node;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.behavior.ForwardingHandle;
import app.codec.ActionType;
import app.codec.Altitude;
import app.codec.FixMode;
import app.codec.LayStyle;
import app.codec.Levels;
import app.codec.Movement;
import app.codec.Ownership;
import app.codec.UnitAction;
import app.codec.Vec3i;
import combat.ActionCode;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.Reader;
import app.collect.ObjectList;
import app.collect.CountMap;
import app.collect.RankedList;
import app.combat.Gunner;
import app.combat.RallyController;
import app.combat.RelayDef;
import app.combat.RelayJumpController;
import app.editor7.MapValidatedBundle;
import research.effect.CounterEffect;
import app.error2.ArenaException;
import game.mission.World;
import app.map.MapView;
import app.map.SelectionState;
import app.math.MathUtil;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.backend2.ActionDispatcher;
import effect.SendTroopsEffect;
import effect.RegisterWatchAction;
import app.scene.SceneView;
import app.server.GameSource;
import spawn.Squad;
import spawn.SteerMode;
import app.util.ArrayUtils;

public final class SelectionManager {

    /**
     * Scene the manager works for; on every query its game data is cast to World and its settings
     * to the viewing Actor, so both are read fresh on each call.
     */
    public final SceneView context;
    /**
     * Scratch vector that findBlockingUnit overwrites for each bay stand it measures, so its
     * starting value is never read there; because it is shared instance state, overlapping calls
     * would overwrite each other's point.
     */
    public final Vec3i minBounds = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Set once in the constructor when the scene is a MapValidatedBundle; selectUnit then adds any
     * unit without checks, and applySelectionRect selects every piece inside the rectangle.
     */
    public final boolean hasSpecialHost;
    /**
     * Selected ids: primary is a Buffer2 of ids in selection order, secondary a Reader set used
     * for membership, and the long value per id is the id of the unit it is loaded on, or 0.
     */
    public final Builder selectedUnits;

    /**
     * The host check happens only here, so the bundle mode cannot change for the life of the
     * manager.
     */
    public SelectionManager(SceneView overlay) {
        context = overlay;
        hasSpecialHost = (overlay instanceof MapValidatedBundle);
        selectedUnits = new Builder(0x100, 0x4);
    }

    /**
     * True when some selected unit with a resource whose jmpRally isUser accepts the unit as a
     * rally target, or, failing that, when a cell is given and that unit's relay producer can
     * place a rally. Returns false at once unless hasMovableProducer finds such a unit, which also
     * makes SteerMode.SELF a precondition.
     */
    public final boolean hasAttackableTarget(Piece unit, SpawnEntry gridEntry) {
        if (!hasMovableProducer()) return false;

        Vec3i cellPos = gridEntry != null ? gridEntry.position : null;
        World world = (World) context.getGameData();

        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (!entry.hasResource || !entry.resource.jmpRally.isUser) continue;

            if (!entry.relayJump.isValidRallyTarget(unit)) {
                ForwardingHandle handle = entry.relayJump;

                // If no cell target given, only rally targets qualify
                if (cellPos == null) continue;

                // Producer must be ready, not owned by SELF and not built
                Piece producer = (Piece) handle.delegate;
                RelayDef def = producer.resource;
                if (def.jmpRally == Ownership.SELF || !def.jmpRallyPlace || producer.hasMovement) continue;
            }
            return true;
        }
        return false;
    }

    /**
     * True when the SELF filter admits some selected unit and some selected unit has a mount bay
     * and a moving path; the two checks may be met by different units.
     */
    public final boolean hasFlaggedSelfUnit() {
        if (!anyUnitMatches(SteerMode.SELF)) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMountBay || !entry.pathInfo.isMoving) continue;
            return true;
        }
        return false;
    }

    /**
     * Requires hasFlaggedSelfUnit first; then any selected mount-bay unit whose rally accepts the
     * unit, or can attack the cell position, qualifies. With a null gridEntry the position passed
     * on is null.
     */
    public final boolean canReachTarget(Piece unit, SpawnEntry gridEntry) {
        if (!hasFlaggedSelfUnit()) return false;

        Vec3i cellPos = gridEntry != null ? gridEntry.position : null;
        World world = (World) context.getGameData();

        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMountBay) continue;
            if (entry.rally.isRallyValid(unit) || entry.rally.canAttackTarget(world, cellPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After the SELF gate, four checks run in order: the capacity for the current slot count must
     * not exceed the actor's pulse budget, the settings actor must exist with a positive hit
     * counter of the requested kind, its pulse count must be recent enough, and a selected unit
     * must be able to build.
     */
    public final boolean hasFullSupplyUnit(boolean useWeight) {
        if (!anyUnitMatches(SteerMode.SELF)) return false;

        GameSource source = context;
        World world = (World) source.getGameData();
        Actor actor = (Actor) source.getSettings();
        WorldPulse pulse = ((World) source.getGameData()).pulse;

        // getRequiredSlots(null) gives the selection size, or 1 for a single full unit of the
        // viewer; the capacity is computed up to the pulse's end tick and must not exceed the
        // budget.
        if (SendTroopsEffect.computeCapacity(world, actor, getRequiredSlots(null), useWeight, world.pulse.computeEndTick())
                > pulse.getBudget(actor)) return false;

        Actor target = (Actor) source.getSettings();
        if (target == null) return false;

        // The hit counter of the requested kind must be positive
        boolean hasHits = useWeight ? target.shieldHits > 0 : target.healHits > 0;
        if (!hasHits) return false;

        WorldPulse recentInputs = ((World) source.getGameData()).pulse;
        // The count must be at least lastTickCount minus leadTime: with lastTickCount 10 and
        // leadTime 3, a count of 6 fails and 7 passes.
        if (recentInputs.getCount(target) < recentInputs.lastTickCount - recentInputs.leadTime) {
            return false;
        }

        // Need at least one builder
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (entry.spec.canBuild) return true;
        }
        return false;
    }

    /**
     * Looks for a pending counter effect inside the time window that is ready for a selected unit
     * or, when squadType is given, matches the squad's speed; each counter must carry the same
     * actor id as the settings actor, two nulls counting as equal. Capacity is checked strictly
     * only when a squad type is given.
     */
    public final boolean hasAvailableDrop(Squad squadType, boolean isShield) {
        if (!anyUnitMatches(SteerMode.SELF)) return false;
        if (!hasEnoughCapacity(squadType != null)) return false;

        GameSource source = context;
        World world = (World) source.getGameData();
        // The owner's turn count is the tick that the counters' start times are compared against.
        long tick = world.state.owner.turns;
        Actor target = (Actor) source.getSettings();

        app.ids.IntCode condition = target != null ? target.def.id : null;
        WorldPulse pulse = world.getWorldHolder().pulse;

        // Check the pending counters against the selected units
        for (int i = pulse.pending.size - 1; i >= 0; i--) {
            CounterEffect entry = pulse.pending.getItem(i);
            long startTick = entry.startTime2;

            // Shield requests take counters that started at or before the tick, others those
            // starting at or after it; with tick 100 a start of 100 passes both, 90 only the
            // shield case and 110 only the other.
            if (isShield && startTick <= tick || !isShield && startTick >= tick) {
                for (int j = 0, n2 = getSelectedCount(); j < n2; j++) {
                    Piece entry2 = getUnitAt(j);
                    if (entry2 == null) continue;
                    // A unit blocked at the counter's end time is skipped, but other selected
                    // units may still match the same counter.
                    if (pulse.hasBlockingEffectAt(entry2.id, condition, entry.endTime)) continue;
                    if (ArrayUtils.equalsNullSafe(condition, entry.counter.actorId) &&
                            entry.counter.isReady(entry2.id)) {
                        return true;
                    }
                }
            }
        }

        // If a squad type is given, check the pending counters against it
        if (squadType == null) return false;

        // Second pass repeats the window test but checks the squad's speed instead of individual
        // units.
        for (int i = pulse.pending.size - 1; i >= 0; i--) {
            CounterEffect entry = pulse.pending.getItem(i);
            long startTick = entry.startTime2;
            if (!(isShield && startTick <= tick || !isShield && startTick >= tick)) continue;
            if (pulse.hasBlockingEffect(squadType.speed, condition, entry.endTime)) continue;
            // Same null-safe comparison as above; condition is null when there is no settings
            // actor.
            if (ArrayUtils.equalsNullSafe(condition, entry.counter.actorId) && entry.counter.matches(condition, squadType.speed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some pending counter, tagged with the settings actor's id, is done for a selected
     * unit that is not waiting in the delay queue. Needs SELF steering and a non-strict capacity
     * check first; unlike hasAvailableDrop, no time window applies.
     */
    public final boolean hasSafeBuildTarget() {
        if (!anyUnitMatches(SteerMode.SELF)) return false;
        if (!hasEnoughCapacity(false)) return false;

        GameSource source = context;
        World world = (World) source.getGameData();
        Actor target = (Actor) source.getSettings();
        WorldPulse pulse = world.getWorldHolder().pulse;
        app.ids.IntCode condition = target != null ? target.def.id : null;

        for (int i = pulse.pending.size - 1; i >= 0; i--) {
            CounterEffect entry = pulse.pending.getItem(i);
            for (int j = 0, n2 = getSelectedCount(); j < n2; j++) {
                Piece entry2 = getUnitAt(j);
                if (entry2 == null) continue;
                // Units waiting on the delay queue cannot take a finished counter.
                if (((Reader) pulse.delayQueue.secondary).contains(entry2.id)) continue;
                if (ArrayUtils.equalsNullSafe(condition, entry.counter.actorId) &&
                        entry.counter.isDone(entry2.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gated on the active steer filter; a unit with movement qualifies at once, a mount-bay unit
     * only when its rally can rally.
     */
    public final boolean hasRepairableUnit() {
        if (!isActiveMode()) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (entry.hasMovement || entry.hasMountBay && entry.rally.canRally()) return true;
        }
        return false;
    }

    /**
     * The checks on the clicked unit run first, in the same order as getActionType; then the cell
     * is tried through canUseAbility and finally through any selected mover whose orders can enter
     * the cell. Returns false when hasRepairableUnit fails, so an empty selection never qualifies.
     */
    public final boolean canAssignMove(Piece unit, SpawnEntry gridEntry) {
        if (!hasRepairableUnit()) return false;

        if (unit != null) {
            if (isTransportable(unit) || isCoveredBy(unit) || isAttackedBy(unit) ||
                    isTargetedBy(unit) || hasJobFor(unit)) {
                return true;
            }
        }

        if (gridEntry == null) return false;
        if (canUseAbility(gridEntry)) return true;

        World world = (World) context.getGameData();
        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMovement) continue;
            // Cell coordinates come straight from the entry's position; the last argument is
            // passed as null.
            if (entry.orders.canEnterCell(world, gridEntry.position.xPos, gridEntry.position.yPos, null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when, under the active filter, some selected mover still has movement that is not
     * empty.
     */
    public final boolean hasPendingRetreat() {
        if (!isActiveMode()) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMovement || entry.movement.isEmpty()) continue;
            return true;
        }
        return false;
    }

    /**
     * Uses the world's current route filter as the steer mode, so the answer can change when that
     * filter changes even if the selection does not.
     */
    public final boolean isActiveMode() {
        return anyUnitMatches(((World) context.getGameData()).state.route.filter);
    }

    /**
     * Scans from the end and stops at the first unit the mode allows for the settings actor; an
     * empty selection gives false. Every predicate that gates on steering goes through here.
     */
    public final boolean anyUnitMatches(SteerMode mode) {
        Actor actor = (Actor) context.getSettings();
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!mode.isAllowed(actor, entry)) continue;
            return true;
        }
        return false;
    }

    /**
     * Under the active filter, true when some selected unit can attack.
     */
    public final boolean hasNonRemovableUnit() {
        if (!isActiveMode()) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (entry.canAttack) return true;
        }
        return false;
    }

    /**
     * Compares the watch weight of the current slot count with the actor's pulse budget; equal
     * values pass.
     */
    public final boolean hasEnoughCapacity(boolean strict) {
        GameSource source = context;
        World world = (World) source.getGameData();
        Actor actor = (Actor) source.getSettings();
        WorldPulse pulse = world.pulse;

        return RegisterWatchAction.computeWeight(world, actor, strict, getRequiredSlots(null)) <= pulse.getBudget(actor);
    }

    // ===== Selection management =====

    public final void refreshSelection() {
        // Walks the ids from the end so that removeAt(i) never shifts an index still to be
        // visited. Missing units and foreign units the camera cannot see are dropped; a loaded
        // mover keeps, replaces or loses its pairing; every other unit gets the link value 0.
        SceneView view = context;
        World world = (World) view.getGameData();
        Actor viewer = (Actor) view.getSettings();
        Camera camera = view.getCamera();

        for (int i = ((Buffer2) selectedUnits.primary).size - 1; i >= 0; i--) {
            long unitId = ((Buffer2) selectedUnits.primary).get(i);
            Piece unit = world.getPieceById(unitId);

            if (unit == null) {
                // Unit no longer exists in the game
                selectedUnits.removeAt(i);

            } else if (unit.hasValidator && viewer != null && !unit.ownership.matchesOwner(viewer)
                    && camera != null && !camera.isVisibleTo(unit, false)) {
                // Unit became invisible / fogged
                selectedUnits.removeAt(i);

            } else if (unit.hasMovement) {
                // linked is the unit this one is loaded on, if any.
                Piece linked = unit.orders.isLoaded() ? unit.orders.mountedUnit : null;

                if (linked != null) {
                    // linkedId is the value stored for this unit, 0 when it was recorded as
                    // independent.
                    long linkedId = selectedUnits.lookupLong(unitId);
                    if (linkedId != linked.id) {
                        // The unit was independent but is now loaded on a mover: if both share
                        // altitude and run type, the carrier takes its place in the selection,
                        // otherwise the rider just leaves it.
                        if (linkedId == 0 && linked.hasMovement) {
                            if (unit.spec.alt == linked.spec.alt &&
                                    unit.movement.getRunType() == linked.movement.getRunType()) {
                                // Same altitude and level: consolidate under linked unit
                                selectedUnits.removeAt(i);
                                syncLinkedPosition(linked);
                            } else {
                                // Different properties: drop this unit
                                selectedUnits.removeAt(i);
                            }
                        } else {
                            selectedUnits.putLong(unitId, linkedId); // keep the stored pair reference
                        }
                    }

                } else {
                    // Not loaded onto another unit: mark as independent
                    selectedUnits.putLong(unitId, 0);
                }

            } else {
                // Unit exists but hasn't been built yet
                selectedUnits.putLong(unitId, 0);
            }
        }
    }

    /**
     * Writes the unit's id into selectedUnits with the id of the unit it is loaded on, or 0 when
     * it has no movement or is not loaded. This is the step that adds a unit in selectUnit and
     * refreshes a link elsewhere.
     */
    public final void syncLinkedPosition(Piece unit) {
        Piece linked = (unit.hasMovement && unit.orders.isLoaded()) ? unit.orders.mountedUnit : null;
        long linkedId = (linked != null) ? linked.id : 0;
        selectedUnits.putLong(unit.id, linkedId);
    }

    /**
     * Clears the selection, but first re-records every rider owned by the viewer inside a selected
     * mount-bay unit.
     */
    public final void releaseSelection() {
        Builder set = selectedUnits;
        // count is read before the rider pass, so the removal loop takes out exactly as many
        // entries as were selected at that point, working down from the last index.
        int count = ((Buffer2) set.primary).size;
        Actor viewer = (Actor) context.getSettings();

        // Before clearing, record the link of the viewer's riders
        // of every selected rally unit.
        for (int i = 0; i < count; i++) {
            Piece unit = getUnitAt(i);
            if (!unit.hasMountBay) continue;

            for (int j = 0; j < unit.rally.rallyPoints.size; j++) {
                Piece rider = unit.rally.getRallyAt(j);
                if (rider.hasValidator && rider.ownership.isOwnedBy(viewer)) {
                    syncLinkedPosition(rider);
                }
            }
        }

        // Remove the previously selected units
        while (count > 0) {
            count--;
            set.removeAt(count);
        }
    }

    /**
     * Decides whether a click at map position x,y on a unit should act on that unit. It returns
     * the unit when nothing is selected, when the click misses a blocked cell of its region, when
     * the click lies near a bay stand of its rally owner, or when some selected unit can fire at,
     * is registered with, can rally to or has a job for it; otherwise null. A null click and a
     * disabled region both return null.
     */
    public final Piece findBlockingUnit(int x, int y, Piece clicked) {
        if (clicked == null) return null;

        // Nothing selected: return the clicked unit itself
        if (getSelectedCount() == 0) return clicked;

        // Positions are shifted right by 10 to get cell indexes, so x 5120 reads cell 5 and x 6143
        // still cell 5.
        boolean hasRegion = clicked.hasRegion;
        if (hasRegion && clicked.regionState.disabled) return null;
        // If the click is not on a blocked cell of the clicked unit,
        // the clicked unit is returned directly.
        if (!hasRegion || !clicked.region.cellAt(x >> 10, y >> 10).blocked) return clicked;

        if (clicked.hasMountBay) {
            ForwardingHandle rally = clicked.rally;

            // Find the rotated path point of the rally owner closest to the click
            Vec3i clickedWorzelPos = ((Piece) rally.delegate).placed.position;
            short clickedRot = ((Piece) rally.delegate).placed.angle;

            // Starts at Integer.MAX_VALUE so the first stand always lowers it; with no stands it
            // stays there and that value is what gets compared.
            long bestDistSq = Integer.MAX_VALUE;
            for (int i = ((Piece) rally.delegate).mountBay.bayStand.size - 1; i >= 0; i--) {
                // Compute rotated world position of the path point
                minBounds.assign(clickedWorzelPos);
                // minBounds was just reset to the owner's position because rotateAround changes it
                // in place using the owner's angle and this stand's offset; without the reset each
                // stand would build on the previous stand's result.
                minBounds.rotateAround(clickedRot,
                        ((Piece) rally.delegate).mountBay.bayStand.get(i).off);

                // Distance from the click point
                long distSq = minBounds.planarDistSq(x, y);
                // Only the smallest squared planar distance over all stands is kept.
                if (distSq < bestDistSq) bestDistSq = distSq;
            }

            // The long distance is passed through MathUtil.clampLong and cast to int before it is
            // compared with Vec3i.maxLength.
            if ((int) MathUtil.clampLong(bestDistSq) <= Vec3i.maxLength) {
                return clicked;
            }
        }

        // Check whether any selected unit can interact with the clicked unit
        for (int i = 0; i < getSelectedCount(); i++) {
            // The first selected unit with any link to the clicked unit decides; every check
            // returns the clicked unit, so their order only affects how early the loop stops.
            Piece unit = getUnitAt(i);
            if (unit.hasArmament && unit.gunner.isDamageable(clicked)) return clicked;
            if (unit.hasMovement && unit.movement.isRegisteredWith(clicked)) return clicked;
            if (unit.hasResource) {
                RelayJumpController jump = unit.relayJump;
                World world = (World) context.getGameData();
                if (jump.isValidRallyTarget(clicked)) return clicked;
            }
            if (UnitAction.detect(unit, clicked) != null) return clicked;
        }
        return null;
    }

    /**
     * Box selection: outside the bundle host it gathers pieces from both grid layers, picks one
     * owner, then that owner's most common run type, and selects only units of that owner and
     * level, including riders inside entries without movement. Each candidate goes through
     * selectUnit with replaceSet false, so its owner, level and area checks still apply.
     */
    public final void applySelectionRect(Vec3i min, Vec3i max) {
        int minX = min.xPos, minY = min.yPos;
        int maxX = max.xPos, maxY = max.yPos;
        GameSource source = context;
        World world = (World) source.getGameData();
        SteerMode mode = world.state.route.filter;
        int[] table = MathUtil.TABLE;

        // Normalize the rectangle corners
        int lowX = minX <= maxX ? minX : maxX;
        // Corners (30,20) and (10,40) give low (10,20) and high (30,40), so dragging in any
        // direction selects the same box.
        int lowY = minY <= maxY ? minY : maxY;
        int highX = minX >= maxX ? minX : maxX;
        int highY = minY >= maxY ? minY : maxY;

        // Extra query height derived from the air altitude
        int altitudeOffset = -(-(Altitude.AIR.value * 56) / Vec3i.scaleFactor * Vec3i.scale / 56);

        // Special host mode: select all units in rect (for map bundles)
        if (hasSpecialHost) {
            // In bundle mode the test uses only each piece's placed x and y, inclusive on all
            // edges, and selects with replaceSet true.
            for (int i = world.getPieceCount() - 1; i >= 0; i--) {
                Piece unit = world.getPieceAt(i);
                int uX = unit.placed.position.xPos;
                int uY = unit.placed.position.yPos;
                if (uX >= lowX && uY >= lowY && uX <= highX && uY <= highY)
                    selectUnit(unit, true);
            }
            return;
        }

        // Standard collection from both layers
        MapGrid grid = world.grid;

        // Both layers are queried with the same rectangle, whose width and height are differences
        // of the normalized corners, the height stretched by altitudeOffset.
        ActionDispatcher groundResults = grid.primaryLayer.collectInRect(
                ActionCode.ALL, lowX, lowY, highX - lowX, highY - lowY + altitudeOffset);
        ActionDispatcher airResults = grid.secondaryLayer.collectInRect(
                ActionCode.ALL, lowX, lowY, highX - lowX, highY - lowY + altitudeOffset);

        ObjectList groundUnits = (ObjectList) groundResults.objects;
        ObjectList airUnits = (ObjectList) airResults.objects;
        // Air results are appended to the ground list; the later loops read rows back through
        // groundResults.getRow over this combined size.
        groundUnits.addAll(airUnits.items, airUnits.size);

        // Determine the owner whose units get selected
        Actor actor;
        int steerCode = mode.ordinal;
        // Steer ordinal 0 always uses the settings actor; ordinals 1 to 3 vote by owner; any other
        // ordinal throws ArenaException.
        if (steerCode != 0) {
            if (steerCode != 1 && steerCode != 2 && steerCode != 3) {
                throw new ArenaException("Steer not implemented: " + mode.ordinal, 0);
            }

            // Count candidates per owner
            RankedList counts = world.rankPool.obtainCursor();
            for (int i = 0, n = groundUnits.size; i < n; i++) {
                Piece entry = groundResults.getRow(i);
                if (!entry.placed.isActive()) continue;

                // Only movers the mode allows are counted, and only when their projected Y lies
                // inside the original range, since the query rectangle was taller than the drag
                // box.
                if (entry.hasMovement && entry.hasValidator && mode.isAllowed((Actor) source.getSettings(), entry)) {
                    int entryY = entry.placed.position.screenOffsetYZ() * Vec3i.scale / 56;
                    if (entryY >= lowY && entryY <= highY) {
                        counts.addCount(1, entry.ownership.owner);
                    }
                }

                // If the entry is not built, count its mounted riders instead
                if (!entry.hasMovement && entry.hasMountBay) {
                    for (int j = 0, rc = entry.rally.rallyPoints.size; j < rc; j++) {
                        Piece rider = entry.rally.getRallyAt(j);
                        if (!rider.hasMovement || rider.orders.mountState < 1 || !rider.hasValidator) continue;
                        if (!mode.isAllowed((Actor) source.getSettings(), rider)) continue;
                        counts.addCount(1, rider.ownership.owner);
                    }
                }
            }

            // Unless the viewer was counted, take the owner with the most counted units
            Actor viewer = (Actor) source.getSettings();
            // If the viewer received any vote, the viewer's units are selected; otherwise the
            // owner with the most votes wins, and an earlier-listed owner keeps a tie because only
            // a strictly larger count replaces it. Votes A=3, B=3, C=2 choose A. With no votes at
            // all, the settings actor is used.
            if (!counts.index.contains(viewer)) {
                ObjectList votes = counts.list;
                int voteSize = votes.size;
                if (voteSize > 0) {
                    Object bestOwner;
                    if (voteSize <= 0) {
                        bestOwner = null;
                    } else {
                        bestOwner = votes.get(0);
                        CountMap index = counts.index;
                        int bestVotes = index.getOrDefault(bestOwner, 0);
                        for (int i = 1, n = votes.size; i < n; i++) {
                            Object candidate = votes.get(i);
                            int voteCount = index.getOrDefault(candidate, 0);
                            if (voteCount > bestVotes) {
                                bestOwner = candidate;
                                bestVotes = voteCount;
                            }
                        }
                    }
                    actor = (Actor) bestOwner;
                } else {
                    actor = (Actor) source.getSettings();
                }
            } else {
                actor = (Actor) source.getSettings();
            }

            // The cursor goes back to the pool here; the level count below obtains a fresh one.
            world.rankPool.releaseCursor(counts);
        } else {
            actor = (Actor) source.getSettings();
        }

        // Count the chosen owner's units per level
        RankedList levelCounts = world.rankPool.obtainCursor();
        // This pass repeats the vote's filters, but tests ownership by the chosen actor instead of
        // the steer mode and counts run types instead of owners.
        for (int i = 0, n = groundUnits.size; i < n; i++) {
            Piece entry = groundResults.getRow(i);
            if (!entry.placed.isActive()) continue;

            if (entry.hasMovement && entry.hasValidator && entry.ownership.isOwnedBy(actor)) {
                int entryY = entry.placed.position.screenOffsetYZ() * Vec3i.scale / 56;
                if (entryY >= lowY && entryY <= highY) {
                    levelCounts.addCount(1, entry.movement.getRunType());
                }
            }

            if (!entry.hasMovement && entry.hasMountBay) {
                for (int j = 0, rc = entry.rally.rallyPoints.size; j < rc; j++) {
                    Piece rider = entry.rally.getRallyAt(j);
                    if (!rider.hasMovement || rider.orders.mountState < 1 || !rider.hasValidator) continue;
                    if (!rider.ownership.isOwnedBy(actor)) continue;
                    levelCounts.addCount(1, rider.movement.getRunType());
                }
            }
        }

        // Determine the level with the most units
        Levels dominantLevelByOwner = null;
        // Levels are scanned in VALUES order and only a strictly larger count replaces the leader,
        // so the earliest level wins a tie and the result stays null when nothing was counted.
        int bestLevelCount = 0;
        for (int i = 0, n = Levels.VALUES.length; i < n; i++) {
            Levels level = Levels.VALUES[i];
            int levelCount = levelCounts.rankOf(level);
            if (levelCount > bestLevelCount) {
                dominantLevelByOwner = level;
                bestLevelCount = levelCount;
            }
        }
        world.rankPool.releaseCursor(levelCounts);

        // Finally, select all units for that leading level
        for (int i = 0, n = groundUnits.size; i < n; i++) {
            // Same filters as the level count, plus the run type must equal the dominant level;
            // riders are again taken without the Y range test.
            Piece entry = groundResults.getRow(i);
            if (!entry.placed.isActive()) continue;

            if (entry.hasMovement && entry.hasValidator && entry.ownership.isOwnedBy(actor)
                    && entry.movement.getRunType() == dominantLevelByOwner) {
                int entryY = entry.placed.position.screenOffsetYZ() * Vec3i.scale / 56;
                if (entryY >= lowY && entryY <= highY) {
                    selectUnit(entry, false);
                }
            }

            if (!entry.hasMovement && entry.hasMountBay) {
                for (int j = 0, rc = entry.rally.rallyPoints.size; j < rc; j++) {
                    Piece rider = entry.rally.getRallyAt(j);
                    if (!rider.hasMovement || rider.orders.mountState < 1 || !rider.hasValidator) continue;
                    if (!rider.ownership.isOwnedBy(actor) || rider.movement.getRunType() != dominantLevelByOwner)
                        continue;
                    selectUnit(rider, false);
                }
            }
        }
    }

    /**
     * Adds one unit through syncLinkedPosition after a chain of checks. With replaceSet true a
     * click whose unit is not a peer of the current selection starts a new one; with replaceSet
     * false, as box selection uses, a unit not owned by the reference owner is rejected instead.
     * The selection is also emptied when the clicked and current units differ in having movement.
     */
    public final void selectUnit(Piece clicked, boolean replaceSet) {
        if (clicked == null) return;

        if (hasSpecialHost) {
            syncLinkedPosition(clicked);
            return;
        }

        GameSource source = context;
        World world = (World) source.getGameData();
        SteerMode mode = world.state.route.filter;
        MapGrid grid = world.grid;

        // Step 1 — existing selection traits
        // Determine the first unit of the existing selection.
        Buffer2 keys = (Buffer2) selectedUnits.primary;
        Node selectedArea = null;
        // current is the first selected unit and stands for the owner and level of the whole
        // selection.
        Piece current = keys.size > 0 ? world.getPieceById(keys.get(0)) : null;
        Buffer2 selection = (Buffer2) selectedUnits.primary;

        // If current unit is incompatible with the clicked unit, reset the selection
        if (current != null) {
            // Peers are units that both have validators and share the current unit's owner.
            boolean isPeerFriendly = current.hasValidator && clicked.hasValidator
                    && current.ownership.isOwnedBy(clicked.ownership.owner);
            Reader idSet = (Reader) selectedUnits.secondary;

            if (!isPeerFriendly && replaceSet) {
                selection.size = 0;
                idSet.clear();
                current = null;
            }

            if (current != null && clicked.hasMovement != current.hasMovement) {
                selection.size = 0;
                idSet.clear();
                current = null;
            }
        }

        // Step 2 — determine the reference owner for the steer mode.
        Actor referenceOwner;
        // Ordinal 0 uses the settings actor; 1 prefers the current unit's owner, then the clicked
        // unit's, when it matches the settings actor; 2 and 3 prefer whichever of the two has an
        // active owner; in every case the settings actor is the fallback.
        switch (mode.ordinal) {
            case 0:
                referenceOwner = (Actor) source.getSettings();
                break;
            case 1:
                referenceOwner = current != null && current.hasValidator
                        && current.ownership.matchesOwner((Actor) source.getSettings()) ?
                        current.ownership.owner :
                        clicked.hasValidator && clicked.ownership.matchesOwner((Actor) source.getSettings()) ?
                                clicked.ownership.owner :
                                (Actor) source.getSettings();
                break;
            case 2:
            case 3:
                referenceOwner = current != null && current.hasValidator && current.ownership.isOwnerActive() ?
                        current.ownership.owner :
                        clicked.hasValidator && clicked.ownership.isOwnerActive() ?
                                clicked.ownership.owner :
                                (Actor) source.getSettings();
                break;
            default:
                throw new ArenaException("Steer not implemented: " + mode.ordinal, 0);
        }

        // Reject if not friendly or not under same owner.
        if (!replaceSet && (!clicked.hasValidator || !clicked.ownership.isOwnedBy(referenceOwner))) return;

        // Units without movement skip the level and area checks.
        if (!clicked.hasMovement) {
            syncLinkedPosition(clicked);
            return;
        }

        Levels clickedLevel = clicked.movement.getRunType();
        // A mover whose run type differs from the current unit's is ignored, not swapped in.
        if (current != null && current.movement.getRunType() != clickedLevel) return;

        int ordinal = clickedLevel.ordinal();
        // Only the first two level ordinals get the area check below; a unit of any other level is
        // added at once.
        if (ordinal != 0 && ordinal != 1) {
            syncLinkedPosition(clicked);
            return;
        }

        // Mounted units are added without an area check
        if (clicked.orders.mountState >= 1) {
            syncLinkedPosition(clicked);
            return;
        }

        // A unit standing where the grid has no area is added without comparison.
        Node cell = grid.getAreaAtPos(clicked.placed.position);
        if (cell == null) {
            syncLinkedPosition(clicked);
            return;
        }

        // Find the area of an unmounted unit already in the selection
        for (int i = selection.size - 1; i >= 0; i--) {
            // The search runs from the newest entry and stops at the first unmounted mover
            // standing in an area; mounted entries and those without movement are passed over.
            Piece entry = world.getPieceById(selection.get(i));
            if (!entry.hasMovement || entry.orders.mountState >= 1) continue;

            selectedArea = grid.getAreaAtPos(entry.placed.position);
            if (selectedArea != null) break;
        }

        // Reject units from another area than the current selection
        if (selectedArea != null && !selectedArea.equals(cell)) return;

        syncLinkedPosition(clicked);
    }

    /**
     * Empties both views of the set directly, without the rider pass of releaseSelection.
     */
    public final void clearSelectionSet() {
        Builder set = selectedUnits;
        ((Buffer2) set.primary).size = 0;
        ((Reader) set.secondary).clear();
    }

    /**
     * The result is whatever the world's getPieceById gives for the stored id, which
     * refreshSelection treats as possibly null.
     */
    public final Piece getUnitAt(int index) {
        return ((World) context.getGameData()).getPieceById(((Buffer2) selectedUnits.primary).get(index));
    }

    public final int getSelectedCount() {
        return ((Buffer2) selectedUnits.primary).size;
    }

    /**
     * Slots an order for the selection needs: 1 for a single full unit of the viewer, the
     * selection size with no view or no target, 0 with no lay style, 1 for solo or single-cell
     * styles or an invalid origin, else the number of cells the style fills from the origin. The
     * fill uses a pooled buffer that is released before returning.
     */
    public final int getRequiredSlots(MapView view) {
        Actor saveActor = (Actor) context.getSettings();
        Piece first = getFirstUnit();
        if (first != null && getSelectedCount() == 1 && first.isFull && first.hasValidator && first.ownership.isOwnedBy(saveActor)) {
            // A single full unit of the viewer always counts as one
            return 1;
        }
        if (view == null) {
            return getSelectedCount();
        }

        SelectionState state = view.selectionState;
        if (state.target == null) {
            return getSelectedCount();
        }
        LayStyle style = state.style;
        if (style == null) {
            return 0;
        }
        if (style == LayStyle.SOLO || !style.isMultiCell()) {
            return 1;
        }

        if (!state.origin.isValid()) {
            return 1;
        }

        World world = (World) view.mapSource.getGameData();
        ObjectList buffer = world.rankPool.obtainArray();
        style.fillCells(world, state.origin, state.filter, buffer);

        int result = buffer.size;
        world.rankPool.releaseArray(buffer);
        return result;
    }

    public final Piece getFirstUnit() {
        return getSelectedCount() > 0 ? getUnitAt(0) : null;
    }

    /**
     * Scores each unit as selClass plus 100 if armed plus its bay stand count, so selClass 5,
     * armed, with 3 stands scores 108. Scanning from the end with a strict comparison means the
     * later-selected unit wins a tie; null units are skipped and an empty selection yields null.
     */
    public final Piece getBestUnit() {
        int bestScore = Integer.MIN_VALUE;
        Piece best = null;
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece cand = getUnitAt(i);
            if (cand == null) continue;
            int score = cand.spec.selClass + (cand.hasArmament ? 0x64 : 0) +
                    (cand.hasMountBay ? cand.mountBay.bayStand.size : 0);
            if (score <= bestScore) continue;
            bestScore = score;
            best = cand;
        }
        return best;
    }

    /**
     * Picks the cursor action for a click in fixed precedence: load into the unit, capture, pry,
     * aim, job, then move. stageMode switches to the REDO variants, and a transport that can
     * traverse gives TEL instead of MNT.
     */
    public final ActionType getActionType(Piece clicked, int mouseX, int mouseY, boolean stageMode) {
        if (clicked != null) {

            if (isTransportable(clicked)) {
                if (clicked.pathInfo.canTraverse()) return stageMode ? ActionType.TEL_REDO : ActionType.TEL;
                return stageMode ? ActionType.MNT_REDO : ActionType.MNT;
            }

            if (isCoveredBy(clicked)) return ActionType.CAP;

            if (isAttackedBy(clicked)) return ActionType.PRY;

            if (isTargetedBy(clicked)) return ActionType.AIM;

            if (hasJobFor(clicked)) {
                for (int i = 0; i < getSelectedCount(); i++) {
                    UnitAction mode = UnitAction.detect(getUnitAt(i), clicked);
                    if (mode != null) {
                        return ActionType.fromJobModus(mode);
                    }
                }
                // hasJobFor returned true only after UnitAction.detect gave a non-null result for
                // some selected unit, so the loop above is expected to return first.
                throw new ArenaException("Coding Error: we should have gotten a job type!", 0);
            }
        }
        // In stage mode the cargo dump check is not made.
        if (stageMode) return ActionType.MOV_REDO;

        // The code below overrides ActionType.MOV if carried units can be dumped at the target cell.
        SpawnEntry dest = ((World) context.getGameData()).grid.getCell(mouseX >> 10, mouseY >> 10);
        // Sea carriers dump on a deleted cell, air carriers on a dumpable and open one; in both
        // cases only the viewer's LVL riders count.
        if (hasSeaCargo() && dest != null && dest.isDeleted()) {
            return ActionType.MOV_DUMP;
        }
        if (hasAirCargo() && dest != null && dest.turf.dumpable && dest.status.open) {
            return ActionType.MOV_DUMP;
        }
        return ActionType.MOV;
    }

    /** True when no selected unit is gone or still being built, so the group is whole. */
    public final boolean isComplete() {
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (entry == null || entry.hasDefinition && entry.progress.position < 0) return false;
        }
        return true;
    }

    /** True when some selected unit is locked in place. */
    public final boolean isLocked() {
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (entry != null && entry.locked) return true;
        }
        return false;
    }

    /** Whether a click on the unit would load the selection into it or capture it, rather than move. */
    public final boolean isSpecialTarget(Piece unit) {
        return isTransportable(unit) || isCoveredBy(unit);
    }

    /** Whether carried units of the selection would be dumped at the cell, as getActionType decides. */
    public final boolean isSpecialEntry(SpawnEntry cell) {
        if (cell == null) return false;
        return hasSeaCargo() && cell.isDeleted() || hasAirCargo() && cell.turf.dumpable && cell.status.open;
    }

    /**
     * Checks the secondary id set rather than scanning the ordered buffer.
     */
    public final boolean isSelected(Piece unit) {
        return unit != null && ((Reader) selectedUnits.secondary).contains(unit.id);
    }

    public final boolean hasSelection() {
        return getSelectedCount() > 0;
    }

    /**
     * True when some selected unit, or a rider of one that can rally, has an ability to use on the
     * cell. A unit qualifies when it can attack and is not a ready nuke (movement, no order
     * progress, gig NUKE, refillable and a charged bomb), when it is armed with an enabled relay,
     * or when its gig is WARP. The cell itself is only checked for null.
     */
    public final boolean canUseAbility(SpawnEntry gridEntry) {
        if (!isActiveMode()) return false;
        if (gridEntry == null) return false;
        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (entry.canAttack && (!entry.hasMovement || entry.orders.progress > 0 ||
                    entry.movement.gig != Movement.NUKE || !entry.isRefillable || !entry.bomb.isCharged())) {
                return true;
            }

            if (entry.hasArmament && entry.relay.isEnabled) return true;

            if (entry.hasMovement && entry.movement.gig == Movement.WARP) return true;

            // Inner loop: check rally points
            if (!entry.hasMountBay) continue;
            RallyController handle2 = entry.rally;
            if (!handle2.canRally()) continue;

            for (int k = handle2.capacity - 1; k >= 0; k--) {
                Piece sub = handle2.getRallyAtIndex(k);
                // Riders still being built (negative progress) are skipped.
                if (sub.hasDefinition && sub.progress.position < 0) continue;
                // Riders that cannot attack, or are ready nukes, still qualify through an armed,
                // enabled relay.
                if (!sub.canAttack || sub.hasMovement && sub.orders.progress <= 0 &&
                        sub.movement.gig == Movement.NUKE && sub.isRefillable && sub.bomb.isCharged()) {
                    if (!sub.hasArmament || !sub.relay.isEnabled) continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Under the active filter, true when a selected armed unit, or an armed rider of a selected
     * unit that can rally, can damage the unit.
     */
    public final boolean isTargetedBy(Piece unit) {
        if (!isActiveMode() || unit == null) return false;

        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (entry.hasArmament && entry.gunner.isDamageable(unit)) return true;

            if (!entry.hasMountBay) continue;
            RallyController link = entry.rally;
            if (!link.canRally()) continue;

            for (int j = link.capacity - 1; j >= 0; j--) {
                Piece rider = link.getRallyAtIndex(j);
                if (rider.hasArmament && rider.gunner.isDamageable(unit)) return true;
            }
        }
        return false;
    }

    /**
     * True under SELF steering when a selected mover is refillable, its bomb armed, its refill
     * ready and its bomb's fix mode NON.
     */
    public final boolean hasIdleBuilder() {
        if (!anyUnitMatches(SteerMode.SELF)) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (entry.hasMovement && entry.isRefillable && entry.bomb.isArmed() && entry.refill.isReady()
                    && entry.bomb.fixMode == FixMode.NON) return true;
        }
        return false;
    }

    /**
     * True under SELF steering when a selected mount-bay unit reports its path as loaded.
     */
    public final boolean hasLoadedUnit() {
        if (!anyUnitMatches(SteerMode.SELF)) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (entry.hasMountBay && entry.pathInfo.loaded) return true;
        }
        return false;
    }

    /**
     * No steer gate here: true when any selected mount-bay unit carries a rider owned by the
     * settings actor.
     */
    public final boolean hasCarriedCargo() {
        Actor actor = (Actor) context.getSettings();
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMountBay) continue;

            for (int j = entry.rally.rallyPoints.size - 1; j >= 0; j--) {
                Piece rider = entry.rally.getRallyAt(j);
                if (!rider.hasValidator || !rider.ownership.isOwnedBy(actor)) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Like hasCarriedCargo, but the carrier must be a mover of run type AIR and the rider a mover
     * at altitude LVL.
     */
    public final boolean hasAirCargo() {
        Actor actor = (Actor) context.getSettings();
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMountBay ||
                    !entry.hasMovement || entry.movement.getRunType() != Levels.AIR) continue;

            for (int j = entry.rally.rallyPoints.size - 1; j >= 0; j--) {
                Piece rider = entry.rally.getRallyAt(j);
                if (!rider.hasValidator || !rider.ownership.isOwnedBy(actor) ||
                        !rider.hasMovement || rider.spec.alt != Altitude.LVL) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasAirCargo with run type SEA; getActionType and isSpecialEntry pair it with a
     * deleted cell.
     */
    public final boolean hasSeaCargo() {
        Actor actor = (Actor) context.getSettings();
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMountBay ||
                    !entry.hasMovement || entry.movement.getRunType() != Levels.SEA) continue;

            for (int j = entry.rally.rallyPoints.size - 1; j >= 0; j--) {
                Piece rider = entry.rally.getRallyAt(j);
                if (!rider.hasValidator || !rider.ownership.isOwnedBy(actor) ||
                        !rider.hasMovement || rider.spec.alt != Altitude.LVL) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * The unit must have a mount bay; a selected mover with non-empty movement qualifies when it
     * can join the unit's rally in the first mode, or in the second mode while the unit can
     * traverse.
     */
    public final boolean isTransportable(Piece unit) {
        if (!isActiveMode() || unit == null || !unit.hasMountBay) return false;

        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMovement || entry.movement.isEmpty()) continue;

            // Joinable directly, or joinable in the other mode when the transport can traverse
            if (unit.rally.canJoinRally(entry, false) ||
                    unit.rally.canJoinRally(entry, true) && unit.pathInfo.canTraverse())
                return true;
        }
        return false;
    }

    /**
     * Applies only when at least one selected unit isJumping; then any selected unit, jumping or
     * not, with a detected UnitAction against the unit is enough. A null unit gives false.
     */
    public final boolean hasJobFor(Piece unit) {
        if (!isActiveMode()) return false;
        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            if (!getUnitAt(i).isJumping) continue;

            if (unit == null) return false;

            for (int j = 0; j < getSelectedCount(); j++) {
                if (UnitAction.detect(getUnitAt(j), unit) != null) return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True under SELF steering when a carrying unit's rally has no free slots left.
     */
    public final boolean hasPendingDeploy() {
        if (!anyUnitMatches(SteerMode.SELF)) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.isCarrying) continue;
            if (entry.rally.hasFreeSlots()) continue;
            return true;
        }
        return false;
    }

    /**
     * Under the active filter, true when a selected mover's orders can continue in the current
     * world.
     */
    public final boolean hasSupplyUnit() {
        if (!isActiveMode()) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMovement || !entry.orders.canContinue((World) context.getGameData())) continue;
            return true;
        }
        return false;
    }

    /**
     * Under the active filter, checks each armed unit with an active relay against the first relay
     * slot of the gunner's own piece.
     */
    public final boolean isShieldedBy(Piece unit) {
        if (!isActiveMode() || unit == null) return false;

        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (!entry.hasArmament || !entry.relay.isActive) continue;
            Gunner gunner = entry.gunner;
            if (!gunner.isValidTarget(unit, ((Piece) gunner.delegate).relay.slotArray[0])) continue;
            return true;
        }
        return false;
    }

    /**
     * Under the active filter, true when a selected mover's orders allow mounting on the unit;
     * getActionType maps this to CAP.
     */
    public final boolean isCoveredBy(Piece unit) {
        if (!isActiveMode() || unit == null) return false;

        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMovement || !entry.orders.canMountOn(unit)) continue;
            return true;
        }
        return false;
    }

    /**
     * Under the active filter, true when a selected mover's movement is registered with the unit,
     * which getActionType maps to PRY.
     */
    public final boolean isAttackedBy(Piece unit) {
        if (!isActiveMode() || unit == null) return false;

        for (int i = 0; i < getSelectedCount(); i++) {
            Piece entry = getUnitAt(i);
            if (!entry.hasMovement || !entry.movement.isRegisteredWith(unit)) continue;
            return true;
        }
        return false;
    }

    /**
     * Precondition of hasAttackableTarget: SELF steering and a selected unit with a resource whose
     * jmpRally isUser.
     */
    public final boolean hasMovableProducer() {
        if (!anyUnitMatches(SteerMode.SELF)) return false;

        for (int i = getSelectedCount() - 1; i >= 0; i--) {
            Piece entry = getUnitAt(i);
            if (!entry.hasResource || !entry.resource.jmpRally.isUser) continue;
            return true;
        }
        return false;
    }
}
