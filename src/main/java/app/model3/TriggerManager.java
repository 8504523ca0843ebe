package app.model3;

import actor.Actor;
import app.arena.MapGrid;
import app.codec.RouteState;
import app.codec.UnitRecord;
import app.codec.Movement;
import app.codec.Levels;
import app.ids.ValueHolder;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.combat.RallyController;
import app.combat.RallyQueue;
import app.config.ConfigReport;
import app.error2.ArenaException;
import game.AlertLevel;
import game.AlertRecord;
import game.EventKind;
import game.ObjectPool;
import app.format.FormatBase;
import app.ids.IntCode;
import app.model5.Piece;
import app.network.PipeNetwork;
import app.setup.Markers;
import game2.GameState;
import galvorio.VectorPath;
import app.ui13.GameBase;
import game.mission.World;
import goal.ObjectCodec;
import research.model.UnlockChecker;
import spawn.SpawnTable;
import stock.StockItem;

/**
 * Owns the trigger list and the World that both evaluateTriggers and validateTriggers read from
 * map on each trigger and use for every piece and faction lookup.
 */
public final class TriggerManager {

    /**
     * Order matters: evaluateTriggers walks this list from the last entry to the first, while
     * validateTriggers and the ID helpers go first to last.
     */
    public ObjectList triggers;          // LayoutNode list
    public World map;
    public static final ObjectCodec scratchBuffer = new ObjectCodec(8 * 2);
    public ByteBuffer2 nameTable = null; // Piece → String (lazy)
    public int nameCounter = 1;          // Auto-generate "#1", "#2", etc.


    /**
     * Looks the piece up in a lazily built table and, on a miss, mints the next "#n" label and
     * stores it, so a piece keeps one label for the table's life. Example: the first call for
     * piece A gives "#1" and moves nameCounter to 2, a second call for A returns "#1" again, and
     * then piece B gets "#2".
     */
    public final String nameOf(Piece obj) {
        // The table is created on first use only, so a manager that never names a piece never
        // allocates it.
        if (nameTable == null) {
            nameTable = new ByteBuffer2(8 * 3);
        }
        String name = (String) nameTable.get(obj);
        if (name == null) {
            name = "#" + nameCounter;
            nameCounter = nameCounter + 1;
            nameTable.put(obj, name);
        }
        return name;
    }


    /**
     * Asks each trigger, last to first, whether it refers to the piece and stops at the first yes;
     * an empty list answers false.
     */
    public final boolean referencesObject(Piece obj) {
        for (int i = (triggers.count - 1); i >= 0; --i) {
            LayoutNode trigger = ((LayoutNode)(triggers.get(i)));
            if (trigger.references(obj)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the result of the list's insert called with false as its second argument; unlike
     * addTrigger it assigns no ID, and addTrigger and findTriggerById read the node of every
     * listed trigger.
     */
    public final boolean tryAddTrigger(LayoutNode trigger) {
        return triggers.insert(trigger, false);
    }


    /**
     * Gives the trigger an ID above the largest ID already listed, or 1 for an empty list, then
     * appends it. Example: existing IDs 3, 7 and 5 move maxVal from MIN_VALUE to 4, then to 8, and
     * 5 leaves it at 8, so the new trigger gets 8. Every listed trigger must already carry an ID,
     * since its value is read.
     */
    public final void addTrigger(LayoutNode trigger) {
        // A trigger that already carries an ID is refused with an exception rather than
        // renumbered.
        if (trigger.node != null) { throw new ArenaException("Trigger already has an ID.", 0); }
        IntCode max;
        int maxVal;
        if (triggers.count != 0) {
            maxVal = Integer.MIN_VALUE;
            for (int i = 0; i < triggers.count; i++) {
                final LayoutNode other = (LayoutNode)(triggers.get(i));
                // Because the test is <=, a value equal to the running maximum still lifts it by
                // one, so the final value ends strictly above every ID seen.
                if (maxVal <= other.node.value) {
                    maxVal = 1 + other.node.value;
                }
            }
            max = IntCode.valueOf(maxVal);
        } else {
            max = IntCode.valueOf(1);
        }
        trigger.node = max;
        triggers.add(trigger);
    }


    /**
     * The argument is a list position, not a trigger ID; findTriggerById handles IDs.
     */
    public final LayoutNode getTrigger(int index) {
        return (LayoutNode)triggers.get(index);
    }


    /**
     * Linear search by IntCode equality in list order, returning the first match or null when no
     * trigger carries the ID.
     */
    public final LayoutNode findTriggerById(IntCode id) {
        for (int i = 0; i < triggers.count; ++i) {
            if (((LayoutNode)(triggers.get(i))).node.equals(id)) {
                return (LayoutNode)triggers.get(i);
            }
        }
        return null;
    }


    /**
     * Runs one evaluation pass over the list, last to first. A trigger at its firing limit is
     * skipped. Every other trigger has each configured condition tested in a fixed order, each
     * only while the ones before it held. The pass also collects triggeredFaction, the faction
     * credited with meeting a condition, which serves any effect without a fixed receiver, and it
     * collects pieces to record. Effects run only when all conditions hold and the trigger was not
     * already satisfied on the previous pass. The clock value is only handed on to object
     * spawning.
     */
    public final void evaluateTriggers(final int clock) {
        for (int t = (triggers.count - 1); 0 <= t; --t) {
            final LayoutNode trigger = (LayoutNode)(triggers.get(t));
            final World m = map;

            // a trigger that already fired its maximum number of times is left untouched
            if (trigger.level >= trigger.index) {
                continue;
            }
            // cond holds a newly placed piece that met the place condition; it is added to
            // contextA only if the trigger actually fires, so a pass that fails a later condition
            // leaves the piece countable next time.
            Piece cond = null;

            // satisfy previous level
            final LayoutNode lastEvent = trigger.parent;
            // With no parent, or with dirty set, this passes outright; otherwise it passes once
            // the parent has reached its firing limit, and inverted flips that, so an inverted
            // trigger passes only while its parent is still below its limit.
            boolean eligible = ((null == lastEvent) || trigger.dirty || ((lastEvent.level >= lastEvent.index) ^ trigger.inverted));
            // A minSize of Long.MAX_VALUE means no timer; otherwise minSize is how much time must
            // have passed since the parent's last firing, or since zero without a parent.
            if (eligible && (trigger.minSize != Long.MAX_VALUE)) {
                final long basis = ((null != lastEvent) ? lastEvent.timestamp : 0);
                final long gameTime = m.state.owner.turns;
                // Current time is turns multiplied by the owner's span, the same scale as the
                // timestamp a trigger stores when it fires.
                final long intervalLength = (gameTime * m.state.ownerInfo.span);
                final long refTime = (intervalLength - basis);
                if (refTime < trigger.minSize) {
                    eligible = false;
                } else {
                    // Passing the timer moves the threshold to the elapsed time plus maxSize, so a
                    // repeating trigger waits maxSize more before passing again. Example: basis 0,
                    // time 1000, minSize 500 and maxSize 2000 pass now and set minSize to 3000.
                    // The threshold moves here, before the remaining conditions are tested.
                    trigger.minSize = refTime + trigger.maxSize;
                }
            }

            // placed pieces of the watched model; pieces still queued for production count towards the total
            Actor triggeredFaction = null;
            // stockpile stays -1 unless queued production alone satisfies the place condition; it
            // then holds the new value for weight, stored only if the trigger fires.
            int stockpile = -1;
            // Place condition on model slotA: contextA holds pieces already accounted for, and
            // weight counts queued pieces that have already caused a firing.
            if (eligible && (trigger.slotA != null)) {
                // Right after a satisfied pass this condition fails, which clears expanded at the
                // end of the pass and lets the following pass look again.
                if (!trigger.expanded) {
                    eligible = false;
                    int count = 0;
                    // Factions are filtered by sourceActor when it is set. The first unrecorded
                    // piece of the model ends the search, and any forge pieces scanned before it
                    // add their queued pieces of the model to count.
                    for (int i = (m.getUnitCount() - 1); i >= 0; --i) {
                        Actor faction = m.getUnit(i);
                        if ((trigger.sourceActor == null) || faction.equals(trigger.sourceActor)) {
                            for (int j = (faction.buffs.count - 1); j >= 0; --j) {
                                Piece u = faction.getBuff(j);
                                if (!eligible && (!trigger.contextA.index.contains(u)) && u.model.equals(trigger.slotA)) {
                                    eligible = true;
                                    cond = u;
                                    // Owner credit comes from the piece only when it has a
                                    // validator; otherwise triggeredFaction stays null.
                                    if (u.hasValidator) {
                                        triggeredFaction = u.ownership.owner;
                                    }
                                    break;
                                }
                                // Queue counting happens for each forge piece scanned before a
                                // match; count is used only when no new placed piece was found.
                                if (u.hasForge) {
                                    final RallyQueue queue = u.rallyQueue;
                                    int queued = 0;
                                    // Only a forge whose delegate reports slotA through
                                    // containsIniModel has its queue entries read.
                                    if (((Piece) queue.delegate).forge.containsIniModel(trigger.slotA)) {
                                        for (int k = (queue.entries.count - 1); k >= 0; --k) {
                                            final UnitRecord entry = (UnitRecord) queue.entries.get(k);
                                            if (trigger.slotA.equals(entry.unit)) {
                                                // Each entry adds its count less the pieces done. For
                                                // example, 2 done of 5 adds 3 queued pieces.
                                                queued += entry.height - entry.width;
                                            }
                                        }
                                    }
                                    count += queued;
                                }
                            }
                        }
                        // A match also ends the faction loop, so factions after the matching one
                        // are not scanned.
                        if (eligible) {
                            break;
                        }
                    }
                    if (!eligible) {
                        // Queued production counts only with a fixed sourceActor: while more
                        // pieces are queued than already credited, the trigger may fire, and
                        // firing raises weight by one. Example: weight 0 and 3 queued give
                        // stockpile 1; later passes can fire at weight 1 and 2, and stop once
                        // weight reaches 3.
                        if ((trigger.sourceActor != null) && (count > trigger.weight)) {
                            stockpile = 1 + trigger.weight;
                            eligible = true;
                            triggeredFaction = trigger.sourceActor;
                        }
                    } else if (trigger.weight > 0) {
                        // the piece only uses up one of the allowed pieces
                        trigger.weight -= 1;
                        // A new placed piece first pays back one credit: weight drops, the piece
                        // is recorded so it is not seen again, and the pass fails without effects.
                        // Example: with weight 2, the next placed piece leaves weight 1 and fires
                        // nothing.
                        trigger.contextA.add(cond);
                        cond = null;
                        triggeredFaction = null;
                        eligible = false;
                    }
                } else {
                    eligible = false;
                }
            }

            // previousEvent is the piece that met the build condition; like cond, it is recorded
            // only when the trigger fires.
            Piece previousEvent = null;
            // Build condition: a piece of buildModel not yet recorded in footerItems. An upgradable
            // piece counts only when its upgrade progress is zero or more.
            if (eligible && (trigger.buildModel != null)) {
                // Same edge rule as the place condition: right after a satisfied pass this check
                // fails and clears expanded.
                if (!trigger.expanded) {
                    eligible = false;
                    // Factions are filtered by targetName. A match ends only that faction's piece
                    // loop and the faction loop goes on, so a later match in the descending scan
                    // replaces previousEvent.
                    for (int i = (m.getUnitCount() - 1); 0 <= i; --i) {
                        Actor faction = m.getUnit(i);
                        if ((trigger.targetName == null) || faction.equals(trigger.targetName)) {
                            for (int j = (faction.buffs.count - 1); j >= 0; --j) {
                                Piece u = faction.getBuff(j);
                                if ((!trigger.footerItems.index.contains(u)) && u.model.equals(trigger.buildModel)) {
                                    if (!u.hasDefinition || (u.progress.position >= 0)) {
                                        previousEvent = u;
                                        eligible = true;
                                        // An owner found by the place condition keeps priority,
                                        // and this one fills in only when none was set.
                                        if ((null == triggeredFaction) && u.hasValidator) {
                                            triggeredFaction = u.ownership.owner;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    eligible = false;
                }
            }

            // every power consumer must be powered or supplied through its storage or pipe network
            if (eligible && trigger.refresh) {
                final MapGrid pf = m.grid;
                // A faction passes only if each of its power-consuming pieces passes; the first
                // failing piece clears eligible and ends that faction's scan, and nothing sets
                // eligible back, so one failure anywhere fails the condition.
                for (int i = (m.getUnitCount() - 1); i >= 0; --i) {
                    Actor faction = m.getUnit(i);
                    if ((trigger.bodyActor == null) || faction.equals(trigger.bodyActor)) {
                        pieces:
                        for (int j = (faction.buffs.count - 1); j >= 0; --j) {
                            Piece u = faction.getBuff(j);
                            if (u.hasPowerPole) {
                                // With requirePowered, the piece's node counter must report high
                                // level; otherwise the pole's item must sit in the piece's own
                                // storage or in the storage of some piece on its pipe network.
                                if (trigger.requirePowered) {
                                    if (u.nodeCounter.isHighLevel()) {
                                        continue;
                                    }
                                } else {
                                    final StockItem it = u.powerPole.item;
                                    if (u.hasStorage && u.storage.contents.contains(it)) {
                                        continue;
                                    }
                                    // Pipe members are piece IDs resolved one by one, and IDs that
                                    // no longer resolve are passed over; finding the item
                                    // continues the labelled loop with the next piece.
                                    final PipeNetwork pipes = pf.networkOf(u);
                                    if (null != pipes) {
                                        for (int o = (pipes.members.count - 1); o >= 0; --o) {
                                            final long id = pipes.members.get(o);
                                            final Piece obj = m.findPiece(id);
                                            if ((null != obj) && obj.hasStorage && obj.storage.contents.contains(it)) {
                                                continue pieces;
                                            }
                                        }
                                    }
                                }
                                // Reached only when none of the supply rules above matched for
                                // this piece.
                                eligible = false;
                                break;
                            }
                        }
                    }
                }
                if (eligible) {
                    // The credited faction becomes bodyActor outright, replacing any owner found
                    // earlier, and is null when no faction filter is set.
                    triggeredFaction = trigger.bodyActor;
                }
            }

            // Rally condition on the piece with ID startOffset: depth 0 needs no rally points at
            // all, and a positive depth needs at least that many. Example: depth 2 passes with 3
            // points and fails with 1. With defaultFlags set, every point must also be of that
            // model, and a missing piece fails.
            if (eligible && (0L != trigger.startOffset)) {
                final Piece u = m.findPiece(trigger.startOffset);
                if ((u != null) && ((0 == trigger.depth) && (u.rally.rallyPoints.count == trigger.depth) || (0 < trigger.depth) && (u.rally.rallyPoints.count >= trigger.depth))) {
                    if (trigger.defaultFlags != null) {
                        for (int i = (u.rally.rallyPoints.count - 1); i >= 0; --i) {
                            if (!u.rally.rallyPoints.get(i).model.equals(trigger.defaultFlags)) {
                                eligible = false;
                                break;
                            }
                        }
                    }
                } else {
                    eligible = false;
                }
            }

            // Targeting condition: the piece with ID endOffset must exist, and some moving piece
            // of shadowLayer's faction, or any faction, of model labelLayer if it is set, must
            // hold a current order that resolves to that piece, or be a nuke whose order origin
            // lies within Vec3i.sq4Scale squared planar distance of it.
            if (eligible && (0L != trigger.endOffset)) {
                final Piece obj = m.findPiece(trigger.endOffset);
                if (obj != null) {
                    eligible = false;
                    // A match ends only the piece loop, so later factions in the descending scan
                    // are still checked, and a further match credits its own faction instead.
                    for (int i = (m.getUnitCount() - 1); i >= 0; --i) {
                        Actor ally = m.getUnit(i);
                        if ((trigger.shadowLayer == null) || ally.equals(trigger.shadowLayer)) {
                            for (int j = (ally.buffs.count - 1); j >= 0; --j) {
                                final Piece u = ally.getBuff(j);
                                if ((u.model.equals(trigger.labelLayer) || trigger.labelLayer == null) && u.hasMovement) {
                                    final RouteState carrier = u.orders.currentOrder;
                                    if (carrier != null) {
                                        // aimed at the object, or a nuke heading close enough to it
                                        if (((null != carrier.resolveRoute(m)) && u.orders.currentOrder.resolveRoute(m).equals(obj)) || (((u.movement.gig == Movement.NUKE) && (null != u.orders.currentOrder.origin) && (u.orders.currentOrder.origin.position.planarDistSqTo(obj.placed.position) <= Vec3i.sq4Scale)))) {
                                            triggeredFaction = ally;
                                            eligible = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    eligible = false;
                }
            }

            if (eligible && (trigger.requiredItem != null)) {
                eligible = false;
                for (int i = (m.getUnitCount() - 1); i >= 0; --i) {
                    Actor cred = m.getUnit(i);
                    if ((trigger.itemActor == null) || cred.equals(trigger.itemActor)) {
                        // useMainStock chooses whether cmdQueue or doneCmds is counted; the first
                        // faction in the descending scan holding at least requiredAmount is
                        // credited. Example: requiredAmount 5 passes with 5 and fails with 4.
                        if ((trigger.useMainStock ? cred.cmdQueue : cred.doneCmds).getAmount(trigger.requiredItem) >= trigger.requiredAmount) {
                            triggeredFaction = cred;
                            eligible = true;
                            break;
                        }
                    }
                }
            }

            if (eligible && (0L != trigger.repairedObject)) {
                final Piece obj = m.findPiece(trigger.repairedObject);
                if ((obj != null) && obj.hasHitProfile) {
                    // Repair condition: hit points must have reached the padLimit of the hit
                    // profile found through the combatant's delegate piece, and a missing piece or
                    // one without a hit profile fails.
                    eligible = ((obj.combatant.hp >= ((Piece) obj.combatant.delegate).hitProfile.padLimit));
                } else {
                    eligible = false;
                }
            }

            // A missing or non-damageable object passes this check. A damageable one passes only
            // once it is destroyed.
            if (eligible && (0L != trigger.destroyedObject)) {
                final Piece obj = m.findPiece(trigger.destroyedObject);
                if ((obj != null) && obj.damageable) {
                    eligible = (obj.integrity.isDestroyed());
                } else {
                    eligible = true;
                }
            }

            if (eligible && (0L != trigger.aliveObject)) {
                // Only presence is checked here, not health.
                if ((m.findPiece(trigger.aliveObject) == null)) {
                    eligible = false;
                }
            }

            if (eligible && (0L != trigger.proximityObject)) {
                final Piece ref = m.findPiece(trigger.proximityObject);
                if (ref != null) {
                    eligible = false;
                    final Vec3i coord = ref.placed.position;
                    final long distance = trigger.proximityDistance;
                    // Reach is compared squared and is the larger of proximityDistance squared and
                    // the reference piece's radiusSquared. Example: distance 10 gives 100, which
                    // is raised to 144 when radiusSquared is 144.
                    long radius = distance * distance;
                    if (radius < ref.spec.radiusSquared) {
                        radius = ref.spec.radiusSquared;
                    }
                    for (int i = (m.getUnitCount() - 1); i >= 0; --i) {
                        Actor ally = m.getUnit(i);
                        if ((trigger.proximityActor == null) || ally.equals(trigger.proximityActor)) {
                            for (int j = (ally.buffs.count - 1); j >= 0; --j) {
                                Piece sup = ally.getBuff(j);
                                // The reference piece never counts as near itself, and at least
                                // one of the two pieces must be able to move; a proximityTarget of
                                // 0 accepts any piece, otherwise only the piece with that ID
                                // counts.
                                if (!sup.equals(ref)) {
                                    if ((ref.hasMovement || sup.hasMovement)) {
                                        if ((0L == trigger.proximityTarget) || (trigger.proximityTarget == sup.id)) {
                                            // on another level only a nuke or warp may reach the ground level
                                            if ((coord.zPos != sup.placed.position.zPos) && trigger.sameLevelOnly) {
                                                // With sameLevelOnly, a piece on another level is
                                                // skipped unless allowAirborne is set, the piece can
                                                // move, its movement is NUKE or WARP, and the
                                                // reference sits at level 0.
                                                if (!trigger.allowAirborne || !sup.hasMovement) {
                                                    continue;
                                                }
                                                final Movement level = sup.movement.gig;
                                                if (!((level == Movement.NUKE) || (level == Movement.WARP)) || (coord.zPos != 0)) {
                                                    continue;
                                                }
                                            }
                                            final Vec3i other = sup.placed.position;
                                            // Only x and y enter the distance, because level is
                                            // settled by the check above.
                                            long checkVal = other.planarDistSq(coord.xPos, coord.yPos);
                                            if (checkVal <= radius) {
                                                eligible = true;
                                                // As in the build condition, owner credit only fills
                                                // an empty triggeredFaction.
                                                if ((null == triggeredFaction) && sup.hasValidator) {
                                                    triggeredFaction = sup.ownership.owner;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    eligible = false;
                }
            }

            // A rankLimit of -1 turns this condition off; otherwise some faction of rankActor, or
            // any faction, needs a rank at or below the limit. Example: limit 2 passes with rank 1
            // or 2 and fails with 3.
            if (eligible && trigger.rankLimit != -1) {
                eligible = false;
                for (int i = (m.getUnitCount() - 1); 0 <= i; --i) {
                    Actor u = m.getUnit(i);
                    if ((trigger.rankActor == null) || u.equals(trigger.rankActor)) {
                        if (u.rank <= trigger.rankLimit) {
                            eligible = true;
                            triggeredFaction = u;
                            break;
                        }
                    }
                }
            }

            if (eligible && (0L != trigger.transformObject)) {
                final Piece obj = m.findPiece(trigger.transformObject);
                if (obj != null) {
                    // Transformation condition: passes while the piece currently has
                    // transformModel, and a missing piece fails.
                    eligible = (obj.model.equals(trigger.transformModel));
                } else {
                    eligible = false;
                }
            }

            if (eligible && (trigger.researchIdea != null)) {
                eligible = false;
                for (int i = (m.getUnitCount() - 1); i >= 0; --i) {
                    final Actor cred = m.getUnit(i);
                    if ((trigger.researchActor == null) || cred.equals(trigger.researchActor)) {
                        final UnlockChecker plan = cred.equipment;
                        // The first faction in the descending scan that has researchIdea unlocked
                        // passes and is credited.
                        if (plan.isUnlocked(trigger.researchIdea)) {
                            eligible = true;
                            triggeredFaction = cred;
                            break;
                        }
                    }
                }
            }

            if (eligible && (0L != trigger.portalRelay)) {
                final Piece obj = m.findPiece(trigger.portalRelay);
                if (obj != null) {
                    if (obj.hasMountBay) {
                        // Portal condition: the relay needs a mount bay and its rally target is
                        // resolved. With portalEndpoint set, the target must resolve to the piece
                        // with that ID; with portalEndpoint 0, the relay must have no resolvable
                        // target.
                        final Piece diff = obj.rally.rallyTarget.resolve(m);
                        eligible = ((trigger.portalEndpoint != 0L) && (diff != null) && (trigger.portalEndpoint == diff.id) ||
                                (trigger.portalEndpoint == 0L) && (diff == null));
                    } else {
                        eligible = false;
                    }
                } else {
                    eligible = false;
                }
            }

            // At this point eligible means every configured condition held on this pass.
            if (eligible) {
                // Effects run only on the first pass of a satisfied run; while conditions keep
                // holding, expanded stays true and nothing repeats.
                if (!trigger.expanded) {
                    if (null != trigger.mapShiftObject) {
                        Actor act = trigger.mapShiftActor;
                        // A fixed mapShiftActor wins, otherwise the credited faction receives the
                        // map shift, and that faction may be null.
                        if (act == null) {
                            act = triggeredFaction;
                        }
                        final AlertRecord alert = AlertRecord.createDefault();
                        alert.setAlertState(act, true, true);
                        alert.target = trigger.mapShiftObject.placed.position;
                        m.postAlert(alert);
                    }
                    if ((trigger.movedObject != null) && trigger.movedObject.hasMovement) {
                        // Existing orders are cleared first so the scripted routes replace them;
                        // each template route is copied into a route taken from the pool, and the
                        // pooled copy, not the template, is queued.
                        trigger.movedObject.orders.clearOrders(m);
                        if (trigger.movementPaths != null) {
                            final RouteState[] ss = trigger.movementPaths;
                            final ObjectPool dispatch = m.pool;
                            for (int i = 0; i < ss.length; ++i) {
                                final RouteState path = dispatch.obtainOverlay();
                                path.copyFrom(ss[i]);
                                trigger.movedObject.orders.enqueueOrder(m, path, false);
                            }
                        }
                    }
                    if ((trigger.alteredObject != null) && (null != trigger.alteredModel)) {
                        // Nothing changes if the piece already has the target model. When the
                        // piece's next upgrade leads exactly to alteredModel the upgrade is
                        // applied; otherwise the piece is rebound from its current model to the
                        // new one.
                        if (!trigger.alteredObject.model.equals(trigger.alteredModel)) {
                            if ((trigger.alteredObject.upgradable) && trigger.alteredObject.upgrade.hasNext() && trigger.alteredObject.upgrade.nextModel.equals(trigger.alteredModel)) {
                                trigger.alteredObject.upgrade.apply(m);
                            } else {
                                trigger.alteredObject.rebind(m, trigger.alteredModel, trigger.alteredObject.model);
                            }
                        }
                    }
                    // Faction spawning applies only while the faction is in the void state, so a
                    // later firing finds it playing and skips it; its spawns are placed with the
                    // commander found in the spawn table, and it enters PLAY at the current turn.
                    if ((trigger.spawnedFaction != null) && trigger.spawnedFaction.state.isVoid()) {
                        long currentTime = m.idSource.countFor(trigger.spawnedFaction);
                        trigger.spawnedFaction.stance.placeSpawns(m, currentTime, trigger.spawnedFaction, SpawnTable.findCommander(trigger.spawnedFaction));
                        trigger.spawnedFaction.setState(GameState.PLAY, m.state.owner.turns);
                        // Two high-level alerts follow for the spawned faction, one built with
                        // true and one with false as the second setAlertState argument, carrying
                        // the two reinforcement texts.
                        if (trigger.spawnAlert) {
                            final AlertRecord rein = AlertRecord.createDefault();
                            rein.setAlertState(trigger.spawnedFaction, true, true);
                            rein.level = AlertLevel.HIGH;
                            rein.text = GameBase.translate("TriggerReinforcementsArrived[i18n]: Reinforcements Arrived");
                            m.postAlert(rein);
                            AlertRecord enemy = AlertRecord.createDefault();
                            enemy.setAlertState(trigger.spawnedFaction, false, true);
                            enemy.level = AlertLevel.HIGH;
                            enemy.text = GameBase.translate("TriggerEnemyReinforcements[i18n]: Enemy Reinforcements");
                            m.postAlert(enemy);
                        }
                    }
                    if (trigger.ownerChangeObject != null) {
                        Actor cred = trigger.newOwner;
                        if (cred == null) {
                            cred = triggeredFaction;
                        }
                        if (trigger.ownerChangeObject.ownable) {
                            trigger.ownerChangeObject.ownership.setOwner(m, cred);
                        }
                    }
                    if ((trigger.teamChangeFaction != null) && trigger.teamChangeFaction.state.isPlayable()) {
                        trigger.teamChangeFaction.setGroup(trigger.newTeam);
                    }
                    // Troop spawns run when no faction is fixed or the fixed faction is still
                    // playable; without a fixed faction the credited one is used, and nothing
                    // spawns when neither exists.
                    if ((trigger.troopSpawn != null) && ((trigger.troopSpawnActor == null) || trigger.troopSpawnActor.state.isPlayable())) {
                        Actor cred = trigger.troopSpawnActor;
                        if (cred == null) {
                            cred = triggeredFaction;
                        }
                        if (cred != null) {
                            // The estimate for this trigger's ID is used as it is when zero, and
                            // otherwise raised by 9 before the spawns are placed.
                            long currentTime = m.idSource.estimateFor(trigger.node);
                            if (currentTime != 0) {
                                currentTime += 9;
                            }
                            trigger.troopSpawn.placeSpawns(m, currentTime, cred, trigger.troopSpawnLocation);
                            if (trigger.troopSpawnAlert) {
                                final AlertRecord rein = AlertRecord.createDefault();
                                rein.setAlertState(cred, true, true);
                                rein.level = AlertLevel.HIGH;
                                rein.text = GameBase.translate("TriggerReinforcementsArrived[i18n]: Reinforcements Arrived");
                                m.postAlert(rein);
                                AlertRecord enemy = AlertRecord.createDefault();
                                enemy.setAlertState(cred, false, true);
                                enemy.level = AlertLevel.HIGH;
                                enemy.text = GameBase.translate("TriggerEnemyReinforcements[i18n]: Enemy Reinforcements");
                                m.postAlert(enemy);
                            }
                        }
                    }
                    if ((trigger.objectSpawn != null) && ((trigger.objectSpawnActor == null) || trigger.objectSpawnActor.state.isPlayable())) {
                        Actor cred = trigger.objectSpawnActor;
                        if (cred == null) {
                            cred = triggeredFaction;
                        }
                        // An owner is needed only when the spawned object's target requires one;
                        // otherwise the object spawns even with a null owner, and the pass clock
                        // is handed on here.
                        if ((cred != null) || !trigger.objectSpawn.target.requiresOwner) {
                            long currentTime = m.idSource.estimateFor(trigger.node);
                            m.spawnObject(clock, trigger.objectSpawn, trigger.objectSpawnLocation, currentTime, cred);
                        }
                    }
                    // An already dead faction is skipped, so repeated firings change nothing and
                    // post no further alerts.
                    if ((trigger.eliminatedFaction != null) && !trigger.eliminatedFaction.state.isDead()) {
                        trigger.eliminatedFaction.setState(GameState.DEAD, m.state.owner.turns);
                        final AlertRecord alert = AlertRecord.createDefault();
                        alert.setAlertState(trigger.eliminatedFaction, true, false);
                        alert.level = AlertLevel.HIGH;
                        alert.text = GameBase.translate("Eliminated[i18n]: Eliminated");
                        alert.kind = EventKind.KILL_USER_SELF;
                        m.postAlert(alert);
                        AlertRecord enemy = AlertRecord.createDefault();
                        enemy.setAlertState(trigger.eliminatedFaction, false, false);
                        enemy.level = AlertLevel.HIGH;
                        enemy.text = GameBase.translateFormat("EliminatedX[i18n]: Eliminated: {0}", trigger.eliminatedFaction);
                        enemy.kind = EventKind.KILL_USER;
                        m.postAlert(enemy);
                    }
                    if (null != trigger.destroyTarget) {
                        m.destroyPiece(trigger.destroyTarget, true);
                    }
                    // Assets go to assetsReceiver when it is fixed and still playable, otherwise
                    // to the credited faction, and nothing is granted when neither exists.
                    if ((null != trigger.grantedAssets) && ((trigger.assetsReceiver == null) || trigger.assetsReceiver.state.isPlayable())) {
                        Actor cred = trigger.assetsReceiver;
                        if (cred == null) {
                            cred = triggeredFaction;
                        }
                        if (cred != null) {
                            cred.cmdQueue.addAll(trigger.grantedAssets);
                            // The alert is posted when a faction was credited or the trigger fires
                            // only once; for example, a trigger with index 3 and no credited
                            // faction grants its assets without an alert.
                            if ((triggeredFaction != null) || (trigger.index == 1)) {
                                final AlertRecord alert = AlertRecord.createDefault();
                                alert.setAlertState(cred, true, false);
                                alert.level = AlertLevel.HIGH_LARGE;
                                alert.text = GameBase.translate("TriggerAssetsReceived[i18n]: Assets Received");
                                alert.kind = EventKind.EARN;
                                m.postAlert(alert);
                            }
                        }
                    }
                    if (null != trigger.grantedIdea) {
                        Actor cred = trigger.ideaReceiver;
                        // The check passes when no receiver is fixed or the fixed one is playable;
                        // cred is then read again from ideaReceiver and falls back to the credited
                        // faction.
                        if ((cred == null) || cred.state.isPlayable()) {
                            cred = trigger.ideaReceiver;
                            if (cred == null) {
                                cred = triggeredFaction;
                            }
                            if (null != cred) {
                                final UnlockChecker plan = cred.equipment;
                                plan.ideas.add(trigger.grantedIdea);
                                plan.cachedResult = null;
                                final AlertRecord alert = AlertRecord.createDefault();
                                alert.setAlertState(cred, true, false);
                                alert.level = AlertLevel.HIGH_LARGE;
                                alert.text = GameBase.translateFormat("TriggerTechAcquiredX[i18n]: Acquired: {0}", trigger.grantedIdea);
                                alert.kind = EventKind.EARN_TECH;
                                m.postAlert(alert);
                            }
                        }
                    }
                    if ((trigger.portalRelayEffect != null) && trigger.portalRelayEffect.hasMountBay) {
                        if (trigger.portalEndpointEffect != null) {
                            // The target reference is taken from the pool only for the rally-point
                            // call and released right after it.
                            TargetRef where = m.pool.obtainKey();
                            RallyController los = trigger.portalRelayEffect.rally;
                            where.setFrom(trigger.portalEndpointEffect);
                            los.setRallyPoint(m, where);
                            m.pool.releaseKey(where);
                            final AlertRecord alert = AlertRecord.createDefault();
                            // Portal alerts go to the credited faction, which is null when no
                            // condition supplied one.
                            alert.setAlertState(triggeredFaction, true, false);
                            alert.level = AlertLevel.HIGH;
                            alert.text = GameBase.translate("TriggerPortalConnected[i18n]: Portal Connected");
                            m.postAlert(alert);
                        } else {
                            // With no endpoint effect, the relay's rally point is cleared instead
                            // and a base-level alert is posted.
                            trigger.portalRelayEffect.rally.clearRallyPoint();
                            final AlertRecord alert = AlertRecord.createDefault();
                            alert.setAlertState(triggeredFaction, true, false);
                            alert.level = AlertLevel.BASE;
                            alert.text = GameBase.translate("TriggerPortalDisconnected[i18n]: Portal Disconnected");
                            m.postAlert(alert);
                        }
                    }
                    // After the effects, the firing count rises and the firing time is stored on
                    // the same turns-times-span scale that child triggers use as their timer
                    // basis.
                    trigger.level += 1;
                    trigger.timestamp = (m.state.owner.turns * m.state.ownerInfo.span);
                    // Pieces that met the place or build condition are recorded only now, so they
                    // cannot satisfy this trigger again, and stockpile replaces weight when queued
                    // production caused the firing.
                    if (cond != null) {
                        trigger.contextA.add(cond);
                    }
                    if (stockpile >= 0) {
                        trigger.weight = stockpile;
                    }
                    if (previousEvent != null) {
                        trigger.footerItems.add(previousEvent);
                    }
                    // messages shown only on the last firing
                    if (trigger.level == trigger.index) {
                        // Popups use popupReceiver and the alert uses alertReceiver when set,
                        // otherwise the credited faction.
                        if (null != trigger.dialogueData) {
                            Actor cred = trigger.popupReceiver;
                            if (cred == null) {
                                cred = triggeredFaction;
                            }
                            final AlertRecord alert = AlertRecord.createDefault();
                            alert.setAlertState(cred, true, false);
                            alert.source = trigger.dialogueData;
                            m.postAlert(alert);
                        }
                        if (null != trigger.quickPopupData) {
                            Actor cred = trigger.popupReceiver;
                            if (cred == null) {
                                cred = triggeredFaction;
                            }
                            final AlertRecord alert = AlertRecord.createDefault();
                            alert.setAlertState(cred, true, false);
                            alert.detail = trigger.quickPopupData;
                            m.postAlert(alert);
                        }
                        if (trigger.alertLevel != null) {
                            Actor cred = trigger.alertReceiver;
                            if (cred == null) {
                                cred = triggeredFaction;
                            }
                            final AlertRecord alert = AlertRecord.createDefault();
                            alert.setAlertState(cred, true, false);
                            alert.level = trigger.alertLevel;
                            alert.text = GameBase.translate(trigger.alertText);
                            m.postAlert(alert);
                        }
                        // In debug mode the trigger's ID is also dispatched to the formatter under
                        // a marker slot.
                        if (ConfigReport.getApp().isDebug()) {
                            FormatBase.dispatch(Markers.slot27, trigger.node);
                        }
                    }
                }
                // expanded records that the conditions held on this pass, and a failing pass
                // clears it, which allows the next firing.
                trigger.expanded = true;
            } else {
                trigger.expanded = false;
            }
        }
    }


    /**
     * Prepares every trigger for evaluation and checks its setup, returning one combined log with
     * each trigger's messages; label names the source in every message. evaluateTriggers reads the
     * contextA and footerItems sets built here whenever a place or build condition is set.
     */
    public final VectorPath validateTriggers(final String label) {
        final VectorPath results = new VectorPath('\0', 2);
        for (int i = 0; i < triggers.count; ++i) {
            final LayoutNode trigger = (LayoutNode)(triggers.get(i));
            final World m = map;
            // Each trigger gets its own log, which is appended to the result at the end of its
            // iteration.
            final VectorPath log = new VectorPath('\0', 2);

            // Every piece already on the map with model slotA is recorded, so only pieces placed
            // later can satisfy the place condition; without slotA the set is dropped.
            if (null != trigger.slotA) {
                trigger.contextA = new ObjectSet(8 * 4);
                for (int j = (m.getPieceCount() - 1); j >= 0; --j) {
                    final Piece u = m.getPiece(j);
                    if (u.model.equals(trigger.slotA)) {
                        trigger.contextA.add(u);
                    }
                }
            } else {
                trigger.contextA = null;
            }
            // The queued-piece credit restarts at zero for every trigger, whatever its conditions.
            trigger.weight = 0;

            // Built pieces already present are recorded the same way, using the same progress rule
            // as the build condition, so a piece with a definition and negative progress is left
            // out and can still count once its progress reaches zero.
            if (null != trigger.buildModel) {
                trigger.footerItems = new ObjectSet(8 * 4);
                for (int j = (m.getPieceCount() - 1); j >= 0; --j) {
                    final Piece u = m.getPiece(j);
                    if (u.model.equals(trigger.buildModel)) {
                        if (!u.hasDefinition || u.progress.position >= 0) {
                            trigger.footerItems.add(u);
                        }
                    }
                }
            } else {
                trigger.footerItems = null;
            }

            // The checks below only add messages, and none of them stops processing or changes the
            // trigger.
            if (null == trigger.label) {
                log.format("TriggerWithoutNameETC[i18n]: No Trigger name given for \"{0}\".", label);
            }
            // caption and selection must be set together, and either one alone is reported.
            if ((null != trigger.caption) && (null == trigger.selection)) {
                log.format("TriggerHintsWithoutReceiverETC[i18n]: Trigger hint without designated receiver for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((null == trigger.caption) && (null != trigger.selection)) {
                log.format("TriggerReceiverWithoutHintETC[i18n]: Trigger receiver without hint for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((null != trigger.dialogueData) && (null != trigger.quickPopupData)) {
                log.format("TriggerPopupDefinedForAllTypesETC[i18n]: Trigger popup defined for all types \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((null == trigger.dialogueData) && (null == trigger.quickPopupData) && (trigger.popupReceiver != null)) {
                log.format("TriggerReceiverWithoutPopupETC[i18n]: Trigger receiver without popup for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // A dialogue popup needs at least one entry.
            if ((null != trigger.dialogueData) && (trigger.dialogueData.entries.count <= 0)) {
                log.format("TriggerPopupDefinedWithoutDialogueETC[i18n]: Trigger popup defined but without dialogue \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // alertLevel and alertText must come as a pair, and alertReceiver needs alertLevel.
            if ((trigger.alertLevel == null) && (trigger.alertText != null)) {
                log.format("TriggerReceiverWithoutAlertTypeETC[i18n]: Trigger receiver without alert type for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.alertLevel != null) && (trigger.alertText == null)) {
                log.format("TriggerReceiverWithoutAlertTextETC[i18n]: Trigger receiver without alert text for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.alertLevel == null) && (trigger.alertReceiver != null)) {
                log.format("TriggerReceiverWithoutAlertETC[i18n]: Trigger receiver without alert for \"{0}\"/\"{1}\".", label, trigger.label);
            }

            // A trigger needs at least one condition. A condition is off while its field holds its
            // idle value: Long.MAX_VALUE for minSize, null for models, items and ideas, false for
            // refresh, 0 for piece IDs, and -1 for rankLimit.
            if (!(trigger.minSize != Long.MAX_VALUE) && (trigger.slotA == null) && (null == trigger.buildModel) && !trigger.refresh && (0 == trigger.startOffset) && (0 == trigger.endOffset) && (trigger.requiredItem == null) && (0 == trigger.repairedObject) && (0 == trigger.destroyedObject) && (0 == trigger.aliveObject) && (0 == trigger.proximityObject) && (trigger.rankLimit == -1) && (0 == trigger.transformObject) && (trigger.researchIdea == null) && (0 == trigger.portalRelay)) {
                log.format("TriggerWithoutConditionETC[i18n]: No Trigger condition given for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // A timed trigger that fires more than once must wait at least 1000 between firings.
            // Example: index 3 with maxSize 500 is reported, while index 1 with the same maxSize
            // is not.
            if ((trigger.minSize != Long.MAX_VALUE) && (trigger.maxSize < 1000) && (trigger.index > 1)) {
                log.format("TriggerWithBadWaitIntervalETC[i18n]: Trigger has wrong wait interval for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // Compares the parent with the trigger itself only.
            if ((trigger.parent == trigger)) {
                log.format("TriggerCannotReferenceItselfETC[i18n]: Trigger \"{0}\" cannot reference itself for \"{1}\"/\"{2}\".", trigger.parent, label, trigger.label);
            }
            // Place and build models must be placeable and have placement allowed.
            if ((null != trigger.slotA) && (!trigger.slotA.placeable || !trigger.slotA.placement.allowed)) {
                log.format("TriggerWithInvalidPlaceModelETC[i18n]: Trigger with invalid place model \"{0}\" for \"{1}\"/\"{2}\".", trigger.slotA, label, trigger.label);
            }
            if ((null != trigger.buildModel) && (!trigger.buildModel.placeable || !trigger.buildModel.placement.allowed)) {
                log.format("TriggerWithInvalidBuildModelETC[i18n]: Trigger with invalid build model \"{0}\" for \"{1}\"/\"{2}\".", trigger.buildModel, label, trigger.label);
            }
            // requirePowered is read only under refresh, so setting it alone is reported.
            if (!trigger.refresh && trigger.requirePowered) {
                log.format("TriggerWithPowerButDisabledETC[i18n]: Trigger with enabled powered condition but not connected condition for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if (trigger.refresh && (null == trigger.bodyActor)) {
                log.format("TriggerWithMissingPowerActorETC[i18n]: Trigger with missing actor for power connected condition for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // The startOffset piece must have a mount bay, room in its bay stand for depth rally
            // points, and, with defaultFlags, a bay that accepts that model; the piece is looked
            // up by ID for each part.
            if ((0L != trigger.startOffset) && (!m.findPiece(trigger.startOffset).hasMountBay || (trigger.depth > m.findPiece(trigger.startOffset).mountBay.bayStand.size) || ((trigger.defaultFlags != null) && !m.findPiece(trigger.startOffset).mountBay.hasBayModel(trigger.defaultFlags)))) {
                log.format("TriggerWithInvalidHostModelETC[i18n]: Trigger with invalid host model or count \"{0}\" for \"{1}\"/\"{2}\".", trigger.startOffset, label, trigger.label);
            }
            if ((0L == trigger.startOffset) && (trigger.defaultFlags != null)) {
                log.format("TriggerWithBadConditionETC[i18n]: Trigger with invalid conditions for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // A rally model must be movable, mountable and have at least one stand.
            if ((trigger.defaultFlags != null) && (!trigger.defaultFlags.isMov || !trigger.defaultFlags.isMovMount || (trigger.defaultFlags.trapData.getStandCount() <= 0))) {
                log.format("TriggerConditionModelBadETC[i18n]: Trigger condition has invalid model for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((0L != trigger.endOffset) && !m.findPiece(trigger.endOffset).kind.targetable) {
                log.format("TriggerWithInvalidTargetModelETC[i18n]: Trigger with invalid target model \"{0}\" for \"{1}\"/\"{2}\".", trigger.endOffset, label, trigger.label);
            }
            if ((0L == trigger.endOffset) && (trigger.labelLayer != null)) {
                log.format("TriggerWithBadConditionETC[i18n]: Trigger with invalid conditions for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // A targeting model must be movable, and an air-level model qualifies only with NUKE
            // movement, which matches the nuke case of the targeting check.
            if ((trigger.labelLayer != null) && (!trigger.labelLayer.isMov || (trigger.labelLayer.mountData.getRunType() == Levels.AIR && (trigger.labelLayer.mountData.gig != Movement.NUKE)))) {
                log.format("TriggerConditionModelBadETC[i18n]: Trigger condition has invalid model for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.requiredItem != null) && trigger.requiredItem.obsolete) {
                log.format("TriggerWithInvalidItemETC[i18n]: Trigger with invalid item \"{0}\" for \"{1}\"/\"{2}\".", trigger.requiredItem, label, trigger.label);
            }
            // Zero or negative item amounts are reported.
            if ((trigger.requiredItem != null) && (trigger.requiredAmount <= 0)) {
                log.format("TriggerWithInvalidItemAmountETC[i18n]: Trigger with invalid item amount \"{0}\" for \"{1}\"/\"{2}\".", trigger.requiredItem, label, trigger.label);
            }
            // Repair, destroy and alive targets must each have a hit profile and must not be
            // indestructible.
            if (0L != trigger.repairedObject) {
                final Piece obj = m.findPiece(trigger.repairedObject);
                if (!obj.hasHitProfile || obj.hasValidator && obj.validator.indestructible) {
                    log.format("TriggerWithNonRepairableETC[i18n]: Trigger with non-repairable object \"{0}\" for \"{1}\"/\"{2}\".", trigger.repairedObject, label, trigger.label);
                }
            }
            if (0L != trigger.destroyedObject) {
                final Piece obj = m.findPiece(trigger.destroyedObject);
                if (!obj.hasHitProfile || obj.hasValidator && obj.validator.indestructible) {
                    log.format("TriggerWithNonDestructibleETC[i18n]: Trigger with indestructible object \"{0}\" for \"{1}\"/\"{2}\".", trigger.destroyedObject, label, trigger.label);
                }
            }
            if (0L != trigger.aliveObject) {
                final Piece obj = m.findPiece(trigger.aliveObject);
                if (!obj.hasHitProfile || obj.hasValidator && obj.validator.indestructible) {
                    log.format("TriggerWithNonDestructibleAliveETC[i18n]: Trigger with indestructible alive object \"{0}\" for \"{1}\"/\"{2}\".", trigger.aliveObject, label, trigger.label);
                }
            }
            if ((0L != trigger.proximityObject) && m.findPiece(trigger.proximityObject).kind.dummy) {
                log.format("TriggerWithInvalidProximityETC[i18n]: Trigger with invalid proximity object \"{0}\" for \"{1}\"/\"{2}\".", trigger.proximityObject, label, trigger.label);
            }
            // proximityDistance must be at least LayoutNode.MIN_PROXIMITY_DISTANCE.
            if ((0L != trigger.proximityObject) && (trigger.proximityDistance < LayoutNode.MIN_PROXIMITY_DISTANCE)) {
                log.format("TriggerWithInvalidProximityDistanceETC[i18n]: Trigger with invalid proximity distance \"{0}\" for \"{1}\"/\"{2}\".", trigger.proximityObject, label, trigger.label);
            }
            if ((0L != trigger.proximityTarget) && m.findPiece(trigger.proximityTarget).kind.dummy) {
                log.format("TriggerWithInvalidProximityETC[i18n]: Trigger with invalid proximity object \"{0}\" for \"{1}\"/\"{2}\".", trigger.proximityTarget, label, trigger.label);
            }
            // A faction filter and a single target piece may not both restrict the proximity
            // check.
            if ((trigger.proximityActor != null) && (0L != trigger.proximityTarget)) {
                log.format("TriggerWithDualProximityConditionETC[i18n]: Trigger with dual proximity condition \"{0}\" for \"{1}\"/\"{2}\".", trigger.proximityObject, label, trigger.label);
            }
            // A faction filter is reported when its condition is off: sourceActor without slotA,
            // targetName without buildModel, shadowLayer without endOffset, bodyActor without
            // refresh, proximity filters without proximityObject, and itemActor without
            // requiredItem.
            if ((trigger.slotA == null) && (null != trigger.sourceActor) || (null == trigger.buildModel) && (null != trigger.targetName) || (0L == trigger.endOffset) && (null != trigger.shadowLayer) || !trigger.refresh && (null != trigger.bodyActor) || (0L == trigger.proximityObject) && ((trigger.proximityActor != null) || (0L != trigger.proximityTarget)) || (null == trigger.requiredItem) && (null != trigger.itemActor)) {
                log.format("TriggerWithBadFactionConditionETC[i18n]: Trigger with invalid faction conditions for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.rankLimit == -1) && (trigger.rankActor != null)) {
                log.format("TriggerWithBadConditionETC[i18n]: Trigger with invalid conditions for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((0L != trigger.transformObject) && m.findPiece(trigger.transformObject).kind.dummy) {
                log.format("TriggerWitBadTransformationObjectETC[i18n]: Trigger with bad transformation object \"{0}\" for \"{1}\"/\"{2}\".", trigger.transformObject, label, trigger.label);
            }
            // transformObject and transformModel must be set together.
            if (((0L != trigger.transformObject) && (trigger.transformModel == null)) || ((0L == trigger.transformObject) && (trigger.transformModel != null))) {
                log.format("TriggerWithBadConditionETC[i18n]: Trigger with invalid conditions for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // A transform model may not be a dummy, nor a generated model whose base exists but is
            // not buildable.
            if ((trigger.transformModel != null) && (trigger.transformModel.kind.dummy || (trigger.transformModel.isGen && trigger.transformModel.buildInfo.hasBase() && !trigger.transformModel.buildInfo.modBase.isBuildable()))) {
                log.format("TriggerConditionModelBadETC[i18n]: Trigger condition has invalid model for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.researchIdea == null) && (null != trigger.researchActor)) {
                log.format("TriggerWithBadResearchConditionETC[i18n]: Trigger with invalid research conditions for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if (0L != trigger.portalRelay) {
                final Piece obj = m.findPiece(trigger.portalRelay);
                if (!obj.hasMountBay || !obj.mountBay.hasTelRelay()) {
                    log.format("TriggerConditionNotPortalRelayETC[i18n]: Trigger condition for portal relay invalid for \"{0}\"/\"{1}\".", label, trigger.label);
                }
            }
            // Endpoint and relay effects are checked with LayoutNode's validators, and an endpoint
            // condition without a relay condition is reported.
            if ((0L != trigger.portalEndpoint) && !LayoutNode.isValidPortalEndpoint(m.findPiece(trigger.portalEndpoint))) {
                log.format("TriggerConditionNotPortalAdmitETC[i18n]: Trigger condition for portal endpoint invalid for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((0L == trigger.portalRelay) && (0L != trigger.portalEndpoint)) {
                log.format("TriggerConditionPortalWrongETC[i18n]: Trigger condition for portal is wrong for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((null != trigger.mapShiftObject) && (trigger.mapShiftObject.kind.dummy)) {
                log.format("TriggerWitBadMapShiftObjectETC[i18n]: Trigger effect with bad map shift object \"{0}\" for \"{1}\"/\"{2}\".", trigger.mapShiftObject, label, trigger.label);
            }
            if ((null == trigger.mapShiftObject) && (null != trigger.mapShiftActor)) {
                log.format("TriggerWitBadMapShiftActorETC[i18n]: Trigger effect with bad map shift actor for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.movedObject != null) && ((trigger.movedObject.kind.dummy) || !trigger.movedObject.hasMovement)) {
                log.format("TriggerWitBadMovementObjectETC[i18n]: Trigger effect with bad movement object \"{0}\" for \"{1}\"/\"{2}\".", trigger.movedObject, label, trigger.label);
            }
            if ((trigger.alteredObject != null) && (trigger.alteredObject.kind.dummy)) {
                log.format("TriggerWitBadTroopAlterationObjectETC[i18n]: Trigger effect with bad alteration object \"{0}\" for \"{1}\"/\"{2}\".", trigger.alteredObject, label, trigger.label);
            }
            // Alteration needs object and model together and a model that LayoutNode accepts; when
            // both can move, they must also share the same kind category.
            if (((trigger.alteredObject != null) && (trigger.alteredModel == null)) || ((trigger.alteredObject == null) && (null != trigger.alteredModel))) {
                log.format("TriggerEffectTroopAlterationETC[i18n]: Trigger effect for troop alteration is wrong for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.alteredModel != null) && !LayoutNode.isValidAlterationModel(trigger.alteredModel)) {
                log.format("TriggerEffectTroopAlterationModelETC[i18n]: Trigger effect for troop alteration has invalid model for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.alteredObject != null) && (trigger.alteredModel != null) && (trigger.alteredObject.hasMovement && trigger.alteredModel.isMov) && (trigger.alteredObject.kind.category != trigger.alteredModel.kind.category)) {
                log.format("TriggerEffectTroopAlterationModelETC[i18n]: Trigger effect for troop alteration has invalid model for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // A spawned faction must still be void and must have info defined.
            if ((trigger.spawnedFaction != null) && !trigger.spawnedFaction.state.isVoid()) {
                log.format("TriggerEffectFactionSpawnNotVoidETC[i18n]: Trigger effect for faction spawning contains an already spawned faction for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.spawnedFaction != null) && trigger.spawnedFaction.getInfo() == null) {
                log.format("TriggerEffectFactionSpawnNoTechETC[i18n]: Trigger effect for faction spawning has no tech defined for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.ownerChangeObject != null) && !trigger.ownerChangeObject.ownable) {
                log.format("TriggerWitBadOwnerChangeObjectETC[i18n]: Trigger effect with bad owner change object \"{0}\" for \"{1}\"/\"{2}\".", trigger.ownerChangeObject, label, trigger.label);
            }
            if ((trigger.ownerChangeObject == null) && (null != trigger.newOwner)) {
                log.format("TriggerEffectFactionOwnerChangeETC[i18n]: Trigger effect for owner change has no piece defined for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.teamChangeFaction == null) && (null != trigger.newTeam)) {
                log.format("TriggerEffectFactionTeamChangeETC[i18n]: Trigger effect for faction team change has no faction defined for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.troopSpawnLocation != null) && (trigger.troopSpawnLocation.kind.dummy)) {
                log.format("TriggerWitBadSpawnLocationObjectETC[i18n]: Trigger effect with bad spawn location \"{0}\" for \"{1}\"/\"{2}\".", trigger.troopSpawnLocation, label, trigger.label);
            }
            // A troop spawn needs a location, and a location or faction without a troop spawn is
            // reported; object spawns follow the same rule below.
            if (((trigger.troopSpawn != null) && (null == trigger.troopSpawnLocation)) || ((trigger.troopSpawn == null) && ((null != trigger.troopSpawnLocation) || (null != trigger.troopSpawnActor)))) {
                log.format("TriggerEffectTroopSpawnWrongETC[i18n]: Trigger effect for troop spawning is wrong for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.objectSpawnLocation != null) && (trigger.objectSpawnLocation.kind.dummy)) {
                log.format("TriggerWitBadObjectSpawnLocationObjectETC[i18n]: Trigger effect with bad object spawn location \"{0}\" for \"{1}\"/\"{2}\".", trigger.objectSpawnLocation, label, trigger.label);
            }
            if (((trigger.objectSpawn != null) && (null == trigger.objectSpawnLocation)) || ((trigger.objectSpawn == null) && ((null != trigger.objectSpawnLocation) || (null != trigger.objectSpawnActor)))) {
                log.format("TriggerEffectObjectSpawnWrongETC[i18n]: Trigger effect for object spawning is wrong for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            // Spawned objects and destroy targets may not use a permanent template.
            if ((trigger.objectSpawn != null) && (trigger.objectSpawn.target.hasTemplate) && (trigger.objectSpawn.target.template.flags.permanent)) {
                log.format("TriggerEffectObjectSpawnModelETC[i18n]: Trigger effect for object spawning has invalid model for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.troopSpawn != null)) {
                // The troop spawn and the granted assets run their own validation, and their
                // messages are merged into this trigger's log.
                log.append(trigger.troopSpawn.validateSpawns(m, null, label));
            }
            if ((null != trigger.destroyTarget) && (trigger.destroyTarget.kind.dummy || (trigger.destroyTarget.hasTemplate && trigger.destroyTarget.template.flags.permanent))) {
                log.format("TriggerEffectObjectDestroyWrongETC[i18n]: Trigger effect for object destruction is wrong for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((null == trigger.grantedAssets) && (null != trigger.assetsReceiver)) {
                log.format("TriggerWithBadItemEffectETC[i18n]: Trigger with invalid item effect for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((null != trigger.grantedAssets)) {
                log.append(trigger.grantedAssets.validate(m.catalog, label));
            }
            if ((null == trigger.grantedIdea) && (null != trigger.ideaReceiver)) {
                log.format("TriggerWithBadResearchEffectETC[i18n]: Trigger with invalid research effect for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.portalRelayEffect != null) && !LayoutNode.isValidPortalRelay(trigger.portalRelayEffect)) {
                log.format("TriggerEffectNotPortalRelayETC[i18n]: Trigger effect for portal relay invalid for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if ((trigger.portalEndpointEffect != null) && !LayoutNode.isValidPortalTarget(trigger.portalEndpointEffect)) {
                log.format("TriggerEffectNotPortalAdmitETC[i18n]: Trigger effect for portal endpoint invalid for \"{0}\"/\"{1}\".", label, trigger.label);
            }
            if (((trigger.portalRelayEffect == null) && (trigger.portalEndpointEffect != null))) {
                log.format("TriggerEffectPortalWrongETC[i18n]: Trigger effect for portal is wrong for \"{0}\"/\"{1}\".", label, trigger.label);
            }

            // a trigger without effects is still fine when another trigger depends on it
            if ((trigger.minSize == Long.MAX_VALUE) && (null == trigger.caption) && (trigger.dialogueData == null) && (trigger.quickPopupData == null) && (trigger.alertLevel == null) && (trigger.mapShiftObject == null) && (trigger.movedObject == null) && (trigger.alteredObject == null) && (trigger.spawnedFaction == null) && (trigger.ownerChangeObject == null) && (trigger.teamChangeFaction == null) && (trigger.troopSpawn == null) && (trigger.objectSpawn == null) && (trigger.eliminatedFaction == null) && (trigger.destroyTarget == null) && (trigger.grantedAssets == null) && (trigger.grantedIdea == null) && (trigger.portalRelayEffect == null)) {
                // A trigger counts as effect-free only with no timer and none of the effect fields
                // set; it is excused when some trigger in m.state.cursor's list names it as its
                // parent.
                boolean child = false;
                for (int j = 0; j < m.state.cursor.triggers.count; ++j) {
                    final LayoutNode other = m.state.cursor.getTrigger(j);
                    if (trigger.equals(other.parent)) {
                        child = true;
                        break;
                    }
                }
                if (!child) {
                    log.format("TriggerWithoutEffectETC[i18n]: No trigger effect given for \"{0}\"/\"{1}\".", label, trigger.label);
                }
            }

            // Messages are appended per trigger, so the result groups them by trigger in list
            // order.
            results.append(log);
        }
        return results;
    }

}
