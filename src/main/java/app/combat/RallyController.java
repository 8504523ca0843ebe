/*
 * Tracks the pieces mounted in a carrier's bay and the carrier's rally target. rallyPoints holds
 * the mounted pieces, each holding a slot number, and its size is weighed against
 * mountBay.bayStand.size to find free slots. canRallyTo and canJoinRally decide whether a piece
 * may board. setRallyPoint accepts a target only after isRallyReachable passes it, through
 * isRallyValid for a piece or canAttackTarget for a position. fillPosition and fillRallyPosition
 * compute the spots that findTargetGroup, getTravelTime and updateRallyUnits use. Each method that
 * borrows a Vec3i from world.pool returns it before leaving.
 */
package app.combat;

import app.arena.Node;
import app.arena.SpawnEntry;
import app.behavior.ForwardingHandle;
import app.codec.Altitude;
import app.codec.Levels;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.model5.Model;
import app.model5.Piece;
import actor.Actor;
import game.mission.World;
import app.math.MathUtil;

public final class RallyController extends ForwardingHandle<Piece> {

  public static final ObjectSerializer EMPTY_RALLIES = new ObjectSerializer(9);

  /**
   * Limit for stacking: isStackFull compares the rally count with it, and canRally refuses while
   * it is 0 or below.
   */
  public byte capacity;
  public boolean rallyEnabled;
  public boolean passivePending;

  /**
   * The mounted pieces; a piece may stay here with mountState below 1, and several methods skip
   * such entries.
   */
  public final ObjectList<Piece> rallyPoints = new ObjectList<>(8, true);
  /**
   * Either a piece reference (isSet) or a bare position; hasRallyTarget treats a position whose
   * xPos is Integer.MIN_VALUE as no target.
   */
  public final TargetRef rallyTarget = TargetRef.create();
  public Boolean rallyOverride;
  /** Index of the rally slot the bay is working on. */
  public int index;
  /** The route the bay's rally follows; null when it has none. */
  public app.codec.RouteState route;
  /** Whether mounted units stay aboard once the bay arrives. */
  public boolean keepAboard;
  /** Whether the bay has taken its units aboard. */
  public boolean loaded;

  public RallyController() {
  }

  /**
   * Replaces the rally's route; the route it had goes back to the world's pool.
   */
  public final void setRoute(World world, app.codec.RouteState route) {
    // The old route is released only when a different one replaces it, so setting the same route
    // twice never frees it; passing null releases the old route and clears the field.
    if (this.route != null && this.route != route) {
      world.pool.releaseOverlay(this.route);
    }
    this.route = route;
  }

  public final boolean canRallyTo(Model model,
      Actor owner,
      boolean force) {

    Piece unit = delegate;
    // A piece whose build progress is not 0, or whose bay does not take the model, refuses every
    // boarder.
    if (unit.hasDefinition && unit.progress.position != 0
        || !unit.mountBay.hasBayModel(model)) {
      return false;
    }
    if (unit.hasValidator
        && !unit.ownership.matchesOwner(owner)) {
      return false;
    }
    // force skips the slot limit: with 4 stands and 4 rallies the result is false unless force is
    // set.
    return force
        || rallyPoints.size < unit.mountBay.bayStand.size;
  }

  public final boolean canAttackTarget(World world,
      Vec3i dest) {
    if (dest == null) {
      return false;
    }

    final int xPos = dest.xPos;
    final int yPos = dest.yPos;

    final Piece unit = delegate;

    // Only bays marked out and lacking movement take a ground position.
    if (!unit.mountBay.out
        || unit.hasMovement) {
      return false;
    }

    // Shifting by 10 floors the position into 1024-unit grid cells, so xPos 5000 falls in cell 4.
    final int gridXIndex = xPos >> 10;
    final int gridYIndex = yPos >> 10;

    SpawnEntry cell = world.grid.getCell(gridXIndex, gridYIndex);

    if (cell == null) {
      return false;
    }

    // A cell centred on this unit is accepted before the relay, node and occupancy checks.
    if (unit.equals(cell.centerObject)) {
      return true;
    }

    MountBay bay = unit.mountBay;

    if (bay.hasTelRelay() && !bay.hasTelAdmit())
      return false;

    // With a null origin this is the node under the unit's own rally spot.
    Node rallyTag = findTargetGroup(world, null);

    /* target cell lies in another node */
    if (rallyTag != cell.tagInfo) {

      // An AIR bay ignores the node difference; an ALL bay accepts another node only when both
      // nodes share a rank; any other bay type rejects a different node.
      if (unit.mountBay.bayType != Levels.AIR)
        if (unit.mountBay.bayType != Levels.ALL
            || rallyTag == null
            || rallyTag.rank != cell.tagInfo.rank)
          return false;
    }

    if (world.grid
        .probePlacement(null, unit.ownership.owner, cell.position).occupied) {
      return false;
    }

    return true;
  }

  public final boolean isRallyReachable(World world,
      TargetRef ref) {

    // A piece reference is judged by the piece, a bare position by the cell it lands in.
    if (ref.isSet())
      return isRallyValid(ref.resolve(world));

    return canAttackTarget(world, ref.pos);
  }

  public final boolean isRallyValid(Piece other) {

    if (other == null) {
      return false;
    }

    if (delegate.equals(other)) {
      return true;
    }

    // Rejects a piece of another side, or an unowned piece that has a hit profile not marked
    // neutral.
    if (delegate.hasValidator
        && delegate.ownership.needsRehome(other)) {
      return false;
    }

    final MountBay bay = delegate.mountBay;
    // A relay bay without admit accepts only models listed in its relay index; any other bay needs
    // the target to have a bay that takes at least one of this bay's models.
    if (bay.hasTelRelay()
        && !bay.hasTelAdmit()) {
      MountBay mountBay = delegate.mountBay;
      if (!mountBay.telRelay.index
          .contains(other.model)) {
        return false;
      }
    } else {

      if (other.hasMountBay) {
        for (int i = delegate.mountBay.bayModel.list.size - 1; i >= 0; i--) {
          Model candidate = (Model) delegate.mountBay.bayModel.list.get(i);
          // The empty if body means the loop returns true at the first candidate that the other
          // bay also takes.
          if (!other.mountBay.hasBayModel(candidate));
          else
            return true;
        }
      }
      // Reached when no model is shared or the other piece has no bay.
      return false;

    }
    return true;
  }

  public final void clearRallyPoint() {
    rallyTarget.clear();
  }

  public final int getTravelTime(World world,
      Piece target) {

    final Vec3i originPos = world.pool.obtainRect();
    if (delegate.mountBay.baySwoop) {
      fillRallyPosition(originPos);
    } else {
      fillPosition(originPos, target);
    }
    final long distanceSq = originPos.distanceSq3D(target.placed.position);

    world.pool.releaseRect(originPos);

    // Travel time is the straight-line distance, truncated: a squared distance of 25 gives 5.
    return (int) MathUtil.sqrt(distanceSq);
  }

  /* puts each mounted unit on its slot around this unit and unmounts it where the spot is free */
  public final void updateRallyUnits(World world) {

    final Vec3i offsetPos = world.pool.obtainRect();

    // Members no longer mounted are detached with mount(null) and skipped.
    for (int i = rallyPoints.size - 1; i >= 0; i--) {

      Piece member = rallyPoints.get(i);

      UnitOrders order = member.orders;
      if (order.mountState < 1) {
        order.mount(null);
        continue;
      }

      // Slots are spread evenly around a circle: with 4 stands, slot 2 sits at 180 degrees;
      // bayStand must not be empty here.
      final int orbitPhaseDegrees = (360 * order.getMountSlot()) / delegate.mountBay.bayStand.size;

      offsetPos.assign(delegate.placed.position);
      offsetPos.rotate(0, -member.info.mountOffset, 0, orbitPhaseDegrees);

      // A member whose spot is not placeable stays aboard and is tried again on a later call.
      if (world.grid
          .probePlacement(member.model, member.ownership.owner, offsetPos).placeable) {

        member.orders.setLoaded(world, false);
        member.orders.mount(null);
        member.placed.occupyCells(
            world,
            offsetPos.xPos,
            offsetPos.yPos,
            offsetPos.zPos,
            orbitPhaseDegrees);
        member.orders.emptyPos.assign(offsetPos);

        // Caps the wait so an unloaded member acts on the next count.
        if (member.orders.waitCounter > 1) {
          member.orders.waitCounter = 1;
        }

        continue;
      }
    }

    world.pool.releaseRect(offsetPos);
  }

  public final Piece getRallyById(
      final int slotId) {

    // Linear search by slot number; null when no member holds that slot.
    for (int i = 0; i < rallyPoints.size; i++) {
      if (rallyPoints.get(i).orders
          .getMountSlot() == slotId)
        return rallyPoints.get(i);
    }
    return null;
  }

  public final int getRemainingSlots() {
    // Can go below zero, because a forced boarding may exceed the stand count.
    return delegate.mountBay.bayStand.size - rallyPoints.size;
  }

  public final void fillRallyPosition(
      final Vec3i dest) {

    final PlacedComponent placement = delegate.placed;
    final Vec3i pos = placement.position;
    final short angle = placement.angle;

    dest.assign(pos);
    // The bay's entry offset is turned by the unit's facing around its position.
    dest.rotateAround(angle,
        delegate.mountBay.bayEntry);
  }

  /** Whether the piece is already one of this unit's rally points. */
  public final boolean findTargetGroup(Piece piece) {
    return rallyPoints.contains(piece, false);
  }

  public final Node findTargetGroup(World world,
      Piece origin) {

    final Vec3i target = world.pool.obtainRect();

    // Same choice of spot as getTravelTime, so both agree on where the rally starts.
    if (delegate.mountBay.baySwoop) {
      fillRallyPosition(target);
    } else {
      fillPosition(target, origin);
    }

    Node group = world.grid.getAreaAtPos(target);
    world.pool.releaseRect(target);

    return group;
  }

  public final void fillPosition(
      final Vec3i dest,
      final Piece owner) {

    final Piece unit = delegate;

    // A piece mounted on this unit is placed at its own slot, at that piece's altitude.
    if (owner != null && unit == owner.orders.mountedUnit) {
      UnitOrders.placeAt(dest,
          owner.orders.mountedUnit,
          owner.orders.getMountSlot(),
          ((Piece) owner.orders.delegate).spec.alt);
      return;
    }

    if (unit.mountBay.baySwoop) {
      fillRallyPosition(dest);
      return;
    }

    // A single-stand bay uses slot 0, at the origin's altitude or Altitude.LVL when there is no
    // origin.
    if (unit.mountBay.bayStand.size == 1) {
      UnitOrders.placeAt(dest, unit,
          0,
          owner != null ? owner.spec.alt
              : Altitude.LVL);
      return;
    }

    // Any other bay places the origin at the unit's own position.
    dest.assign(unit.placed.position);
  }

  public final Piece getRallyAt(int selectedTarget) {
    return rallyPoints.get(selectedTarget);
  }

  public final Piece getRallyAtIndex(
      int index) {

    // Counts only mounted members: with mountStates 1, 0, 1 and index 1 the third member is
    // returned.
    for (int i = 0; i < rallyPoints.size; i++) {

      if (rallyPoints.get(i).orders.mountState >= 1) {

        if (index == 0) {
          return rallyPoints.get(i);
        }

        index--;
      }
    }
    return null;
  }

  public final int getRallyCount() {
    return rallyPoints.size;
  }

  public final int countReadyRallies() {

    int count = 0;

    // Counts mounted members below their hit-profile padLimit whose model is in fixModel; an empty
    // fixModel list gives 0.
    if (delegate.mountBay.fixModel.list.size > 0) {
      for (int i = 0, max = rallyPoints.size; i < max; i++) {

        Piece member = rallyPoints.get(i);
        if (member.orders.mountState < 1)
          continue;

        if (!member.hasHitProfile
            || member.combatant.hp >= member.hitProfile.padLimit)
          continue;

        if (!delegate.mountBay.fixModel.index
            .contains(member.model))
          continue;

        count++;
      }
    }

    return count;
  }

  public final boolean hasFreeSlots() {

    return (delegate.mountBay.bayStand.size - rallyPoints.size)
        > 0;
  }

  public final boolean hasRallies() {
    return rallyPoints.size > 0;
  }

  /** A stacking bay is full once its rallies reach its capacity. */
  public final boolean isStackFull() {
    return rallyPoints.size >= capacity;
  }

  /** A carrier whose links are locked lets nothing on or off. */
  public final boolean isSealed() {
    return delegate.hasLinks && delegate.linkSpec.locked;
  }

  /** The carrier is busy while it has an order of its own or follows its route. */
  public final boolean isBusy(World world) {
    return delegate.orders.hasOrder() || route != null;
  }

  public final boolean isOwnedByRally() {
    if (!delegate.hasValidator) {
      return false;
    }

    final Actor owner = delegate.ownership.owner;
    if (owner == null) {
      return false;
    }

    // A targetKey of 0 means the owner has no target piece, so no rally can match.
    final long key = owner.targetKey;
    if (key == 0) {
      return false;
    }

    for (int i = rallyPoints.size - 1; i >= 0; i--) {

      if (key == rallyPoints.get(i).id) {
        return true;
      }
    }
    return false;
  }

  public final boolean hasRallyTarget(World world) {

    TargetRef ref = rallyTarget;
    if (ref.isSet()) {
      return ref.resolve(world) != null;
    } else {
      return ref.pos.xPos != Integer.MIN_VALUE;
    }
  }

  public final boolean tryAddRally(Piece parent) {
    return rallyTarget.matches(parent);
  }

  public final boolean canRally() {

    Piece unit = delegate;

    final MountBay bay = unit.mountBay;
    // A bay marked out never rallies; it also needs mntSupply, a positive capacity and links that
    // are absent or unlocked.
    if (bay.out)
      return false;

    if (!bay.mntSupply
        || this.capacity <= 0) {
      return false;
    }

    return !unit.hasLinks || !unit.linkSpec.locked;
  }

  public final boolean isRallyInRange(World world) {

    Piece target = rallyTarget.resolve(world);
    if (target != null) {
      // An unset or unresolvable target gives false, as does one whose model is missing from the
      // relay index.
      if (this.delegate.mountBay.telRelay.index
          .contains(target.model)) {
        return true;
      }
    }
    return false;
  }

  public final boolean canAcceptRally(Piece model) {
    return canJoinRally(model, false);
  }

  public final void spawnRallyChildren(World world) {

    Piece unit = delegate;
    // An unowned piece that has a validator spawns no children; every other piece spawns all of
    // mntPlace.
    if (!unit.hasValidator
        || unit.ownership.owner != null) {

      long childId = unit.id;

      for (int i = 0; i < unit.mountBay.mntPlace.size; i++) {

        // Each child takes the id that follows the previous one, starting after the carrier's own
        // id.
        childId = world.idSource.nextAfter(childId);

        Piece child = world.newPiece(unit.mountBay.mntPlace.get(i), childId);
        // The child is mounted, marked loaded and then deployed, in that order.
        child.orders.mount(unit);
        child.orders.setLoaded(world, true);
        child.orders.executeDeploy(world);

        if (child.hasValidator) {
          if (unit.hasValidator) {
            child.ownership.setOwner(world, unit.ownership.owner);
          }
        }
      }
    }
  }

  public final void setRallyPoint(World world,
      TargetRef target) {

    // An unreachable target leaves the current rally point unchanged and is only logged.
    if (isRallyReachable(world, target)) {

      /* targeting this unit itself clears the rally point */
      if (delegate.equals(target.resolve(world))) {
        rallyTarget.clear();
        return;
      }

      rallyTarget.copyFrom(target);
    } else {

      Diagnostics.logErrorArg(delegate,
          "Coding Error: we tried to set a rally point for \"{0}\".");
    }
  }

  public final boolean canJoinRally(
      Piece target,
      boolean force) {

    // A piece already aboard passes without any capacity or ownership check.
    if (rallyPoints.contains(target, false)) {
      return true;
    }

    final Actor actor = target.hasValidator
        ? target.ownership.owner
        : null;

    return canRallyTo(target.model, actor, force);
  }

}
