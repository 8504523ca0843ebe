package effect;

import app.codec.Link;
import app.codec.Movement;
import app.codec.RouteState;
import app.codec.UnitAction;
import app.codec.Vec3i;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.combat.ActionTask;
import app.combat.UnitOrders;
import crash.SquadPlanner;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.squad.MovementRule;
import app.util.ArrayUtils;
import game.GameState;
import game.ObjectPool;
import game.mission.World;
import actor.Actor;
import spawn.SteerMode;
import codec2.TargetedInput;

/**
 * Hands a copy of the payload route to a group of target pieces.
 *
 * <p>With {@code forceApply} set, every target gets its own copy of the payload. Otherwise
 * the targets are collected first and the payload is spread over them as a group through
 * {@link crash.SquadPlanner#planRoutes}.
 */
public final class TargetGroupEffect extends TargetedInput {

  /** Ids of the target pieces.
   */
  public long[] targets;
  /** Route handed to the targets.
   */
  public RouteState payload;
  /** Behavior flag: force apply.
   */
  public boolean forceApply;
  /** When {@code true}, targets that are not dead keep their current orders and get
   * the route prepended. Otherwise their orders are cleared first.
   */
  public boolean requireAlive;
  /** Optional explicit group mask identifier ({@code -1} = auto-select best group).
   */
  public int groupId;
  /** Optional explicit group slot index ({@code -1} = unused).
   */
  public int groupSlot;

  /** Executes the group assignment.
   *
   * @param tick current simulation tick
   * @param world game state
   * @param actor the actor executing this
   */
  @Override
  public void apply(long tick, World world, Actor actor) {
    // Reads the state, pool, route rule and pulse once up front; pulse may be null, and every
    // pulse check below treats null as not blocked.
    GameState state = world.state;
    int turn = state.turn;
    ObjectPool pool = world.pool;
    SteerMode route = state.route.filter;
    WorldPulse pulse = world.pulse;
    int i;
    // Per-target path: each target gets its own pooled copy of the payload, and targets are walked
    // from the last id to the first.
    if (this.forceApply) {
      i = this.targets.length - 1;

      while (true) {
        Piece target;
        // Skips ids with no piece, pieces with a blocking effect from this issuer at this tick,
        // and pieces the route rule does not allow for this actor.
        do {
          do {
            do {
              if (i < 0) {
                return;
              }

              target = world.pieceById(this.targets[i]);
              --i;
            } while (target == null);
          } while (pulse != null && pulse.hasBlockingEffectAt(target.id, this.actorId, tick));
        }
        while (!route.isAllowed(actor, target));

        // A fixed NUKE-rank piece with no progress is left alone once applyAction returns true.
        // The call runs only when the first three conditions hold.
        if (target.orders.progress <= 0 && target.model.mountData.gig == Movement.NUKE && target.fixed && target.action.applyAction()) {
          continue;
        }

        RouteState order = target.orders.currentOrder;
        // A current order whose modus is done is never replaced; with no current order the route
        // is given.
        if(order == null || !order.modus.done) {
          UnitOrders orders;
          RouteState overlay;
          // Live targets keep their queue and get the route in front; the rest lose their orders
          // first.
          if (this.requireAlive && !target.model.isDead()) {
            orders = target.orders;
            overlay = pool.obtainOverlay();
            overlay.copyFrom(this.payload);
            orders.prependOrder(world, overlay);
          } else {
            orders = target.orders;
            overlay = pool.obtainOverlay();
            overlay.copyFrom(this.payload);
            orders.clearOrders(world);
            orders.prependOrder(world, overlay);
            // Pieces with a job have their task link pointed at the payload's target and resolved
            // piece, or cleared when the payload has no target, so no stale reference stays.
            UnitAction targetRef = this.payload.modus.jobModus;
            if (targetRef != null && target.hasJob) {
              ActionTask task = target.actionTask;
              Piece piece = this.payload.resolveRoute(world);
              task.action.set(targetRef, piece);
            } else if (target.hasJob) {
              Link action = target.actionTask.action;
              action.kind = null;
              action.id = 0L;
            }
          }
        }
      }
    } else {
      // Group path: one shared copy of the payload, synced to the world, is spread by planRoutes
      // into per-target overlays.
      RouteState payload = pool.obtainOverlay();
      payload.copyFrom(this.payload);
      payload.syncToRoute(world);
      ObjectList arr = pool.obtainArray();
      for (i = this.targets.length - 1; i >= 0; i--) {
        Piece target = world.pieceById(this.targets[i]);
        // Uses the same NUKE exclusion as the per-target path, in negated form. Blocking effects
        // are only checked later, after grouping.
        if (target != null && route.isAllowed(actor, target) && (target.orders.progress > 0 || target.model.mountData.gig != Movement.NUKE || !target.fixed || !target.action.applyAction())) {
            arr.add(target);
        }
      }
      // -1 means no preset slot, so planRoutes picks the slot.
      int actualGroupSlot = -1;
      int actualGroupId;
      int presetSlot;
      // a preset group is only used from turn 13 on
      if (turn >= 13 && (actualGroupId = this.groupId) != -1 && (presetSlot = this.groupSlot) != -1) {
        actualGroupSlot = presetSlot;
      } else {
        actualGroupId = SquadPlanner.computeStart(world, arr, payload, !this.requireAlive);
      }
      ByteBuffer2 groups = pool.obtainByteBuffer();
        SquadPlanner.planRoutes(world, world.state.leftStyle, arr, actualGroupId, actualGroupSlot, payload, false, MovementRule.ALLOW_ALL, groups);

      // Only pieces with a positive buildCount take their grouped overlay.
      for (i = arr.size - 1; i >= 0; --i) {
        Piece target = (Piece) arr.get(i);
        if (pulse == null || !pulse.hasBlockingEffectAt(target.id, this.actorId, tick)) {
          if (target.model.buildCount > 0) {
            RouteState order = target.orders.currentOrder;
            if(order == null || !order.modus.done) {
              RouteState p = (RouteState) groups.get(target);
              if (p != null) {
                // An overlay without a modus is handed back to the pool and never queued.
                if (!p.hasModus()) {
                  pool.releaseOverlay(p);
                } else if (this.requireAlive && !target.model.isDead()) {
                  target.orders.prependOrder(world, p);
                } else {
                  UnitOrders orders = target.orders;
                  orders.clearOrders(world);
                  orders.prependOrder(world, p);
                  // Pieces with a job whose overlay has no target have their task link cleared, so
                  // no stale reference stays.
                  if (target.hasJob) {
                    UnitAction targetRef = p.modus.jobModus;
                    if (targetRef != null) {
                      ActionTask task = target.actionTask;
                      Piece piece = p.resolveRoute(world);
                      task.action.set(targetRef, piece);
                    } else {
                      Link action = target.actionTask.action;
                      action.kind = null;
                      action.id = 0L;
                    }
                  }
                }
              }
            }
          }
        }
      }
      // All pooled objects are released. The shared payload copy goes last, since the grouped
      // overlays were built from it.
      pool.releaseByteBuffer(groups);
      pool.releaseArray(arr);
      pool.releaseOverlay(payload);
    }
  }

  /** Execution priority.
   *
   * @return always {@code 10}
   */
  @Override
  public byte priority() {
    return 10;
  }

  /** Validates ordered targets and payload.
   *
   * @param world game state
   * @param actor the actor executing this
   * @return {@code true} if no existing target is unfit, and the payload has a valid modus
   *         and in-bounds position
   */
  @Override
  public boolean isValid(World world, Actor actor) {
    // Ids with no piece are ignored. Any existing target that is unfit makes the whole effect
    // invalid.
    for (int i=0; i<this.targets.length; i++) {
      Piece target = world.pieceById(this.targets[i]);
      if (target != null
          && (!target.hasMovement
              || !target.orders.isIdleReady()
              || !target.active
              || target.model.isDead() && target.model.mountData.gig.isSolid
              || target.model.isDead() && target.orders.hasOrder())) {
          return false;
      }
    }
    if(this.payload != null && this.payload.hasModus()) {
      Vec3i  pos = this.payload.position;
      // Position units are grid cells shifted left by 10. With width 8 the x position must be in
      // 0..8191.
      if(pos.xPos >= 0 && pos.xPos < world.grid.width <<10 && pos.yPos >= 0 && pos.yPos < world.grid.height <<10) return true;
    }
    return false;
  }

  /** Whether the given id is one of the targets.
   *
   * @param tick current tick
   * @return {@code true} if the id is among the targets
   */
  @Override
  public boolean isReady(long tick) {
    // The tick argument is compared as a piece id against the targets.
    return ArrayUtils.indexOfLong(this.targets, tick) >= 0;
  }

  /** Budget consumed by this action.
   *
   * @param world game state
   * @param tick current tick
   * @return computed demand count for the target array length
   */
  @Override
  public int count(World world, long tick) {
    return world.pulse.computeDemand(world.actorOf(this.actorId), false, this.targets.length, tick);
  }

  /** Blocked when every target has a pending effect.
   *
   * @param world game state
   * @param tick current tick
   * @return {@code true} if blocked, {@code false} otherwise
   */
  @Override
  public boolean isBlocked(World world, long tick) {
    WorldPulse pulse = world.pulse;
    for (int i = 0;i < this.targets.length; ++i) {
      long id = this.targets[i];
      // One target without a blocking effect is enough to let the effect through. An empty target
      // list counts as blocked.
      if (!pulse.hasBlockingEffectAt(id, this.actorId, tick)) {
        return false;
      }
    }
    return true;
  }
}
