package app.combat;

import app.arena.CloudSpawner;
import app.behavior.ForwardingHandle;
import app.codec.Notice;
import actor.Actor;
import actor.Board;
import app.crash.Diagnostics;
import app.hub.HubEntry;
import app.model5.Piece;
import spawn.Formation;
import spawn.Squad;
import game.mission.World;

public final class OwnershipHandler extends ForwardingHandle<Piece> {

  public Actor owner;
  public Squad ownerListener;
  /** The formation the unit marches in, or null. */
  public Formation formation;
  public long hubId;
  /** The hub piece that hubId names, or null. */
  public Piece hub;
  /** Marks kept with the owner: the unit plays on its own, and it is hidden. */
  public boolean solo, hidden;
  /** Set while the piece is part of its owner's layout; such a piece can't be selected on the map. */
  public boolean layout;
  public final OwnershipStats stats = new OwnershipStats();

  public OwnershipHandler() {
  }

  public final boolean isSolo() {
    return solo;
  }

  public final void setSolo(boolean value) {
    solo = value;
  }

  public final boolean isHidden() {
    return hidden;
  }

  public final void setHidden(boolean value) {
    hidden = value;
  }

  public final boolean canTakeOrders(
      World world) {

    boolean mountsValid = true;

    Piece unit = delegate;
    // Orders are refused for pieces whose build rules forbid them, at tier 8 or above when build
    // rules restrict orders, for house pieces, hub members, or pieces that are the owner's active
    // target or linked.
    if ((unit.hasMovement || !unit.hasDefinition
        || !unit.buildRules.noOrders)
        &&
        (world.state.turn < 8
            ||
            !unit.hasDefinition
                || !unit.buildRules.restrictsOrders())
        &&
        !delegate.validator.useHouse
        && hubId == 0L
        && !isOwnerActive()
        && !isLinked()) {

      Piece bayUnit = delegate;
      if (bayUnit.hasMountBay) {

        // Every member in the bay must itself accept orders; one refusal refuses the whole unit.
        for (int i1 = bayUnit.rally.rallyPoints.size
            - 1; i1 >= 0; i1--) {

          Piece member = delegate.rally.rallyPoints
              .get(i1);

          if (!member.hasValidator
              || !member.ownership.canTakeOrders(world)) {

            mountsValid = false;
            break;
          }
        }
      }
    } else {

      mountsValid = false;
    }
    return mountsValid;
  }

  public final void updateOwnerUi() {

    Piece unit = delegate;
    // Vision is changed only for detecting, owned pieces that are not in negative build progress,
    // not mounted in a non-recon bay, and not hidden by an active unrevealed cloak.
    if (unit.validator.det <= 0
        || owner == null
        || unit.hasDefinition && unit.progress.position < 0) {
      return;
    }

    if (unit.hasMovement
        && unit.orders.mountState >= 1) {

      if (!unit.orders.mountedUnit.mountBay.mntRecon) {
        return;
      }
    }

    if (unit.hasCloak
        && unit.cloakSpec.mode != 0
        && !unit.cloak.isRevealed()) {
      return;
    }

    final int level = delegate.validator.det;
    final int radius = delegate.validator.detNight;
    final int convert = delegate.validator.detCloak;
    // This removes vision and buffs; notifyOwnerLoss adds them, despite the names.
    owner.renderer.removeUnitVision(

        delegate, level, radius, convert);
    owner.updateBuffStats(delegate, false);
  }

  public final boolean hasOwner() {
    return owner != null;
  }

  /**
   * True when the piece detects anything: its model's detection range ('det') is above 0.
   */
  public final boolean hasVision() {
    return delegate.validator.det > 0;
  }

  /**
   * True when the piece's owner is out of the game: it has an owner that is no longer alive.
   */
  public final boolean isEliminated() {
    return owner != null && !owner.isAlive();
  }

  /** True while the piece's owner plays on: it has an owner that is still alive. */
  public final boolean isActive() {
    return owner != null && owner.isAlive();
  }

  /** True when the piece is hidden from the viewer: it carries the hidden mark and is not the viewer's. */
  public final boolean isHiddenFrom(Actor viewer) {
    return hidden && !isOwnedBy(viewer);
  }

  /**
   * True when the viewer sees what the piece sees: the piece has an owner that is allied with the
   * viewer (an actor is allied with itself).
   */
  public final boolean sharesVisionWith(Actor viewer) {
    return owner != null && owner.isAlliedWith(viewer);
  }

  public final boolean isOwnedBy(Actor actor) {

    if (actor != null) {
      return actor.equals(owner);
    } else {
      return owner == null;
    }
  }

  public final boolean ownsKey(Board key) {
    return owner != null && key != null
        && key.equals(owner.group);
  }

  public final boolean isOwnerActive() {
    return owner != null
        && owner.targetKey == delegate.id;
  }

  public final boolean hasOwnedSubordinates() {

    if (isOwnerActive()) {
      return true;
    }

    Piece unit = delegate;
    if (unit.hasMountBay) {

      for (int i1 = delegate.rally.rallyPoints.size
          - 1; i1 >= 0; i1--) {

        Piece member = delegate.rally.rallyPoints
            .get(i1);

        if (member.orders.mountState < 1) {
          continue;
        }

        // Recursion covers nested bays; only mounted members are checked.
        if (member.ownership.hasOwnedSubordinates()) {
          return true;
        }
      }
    }
    return false;
  }

  public final boolean isLinked() {

    if (owner != null && owner.targetIds.contains(delegate.id)) {
      return true;
    }

    return false;
  }

  public final boolean hasLinkedChild() {

    if (isLinked())
      return true;

    Piece unit = delegate;
    if (unit.hasMountBay) {

      for (int i1 = delegate.rally.rallyPoints.size
          - 1; i1 >= 0; i1--) {

        Piece member = delegate.rally.rallyPoints
            .get(i1);

        if (member.orders.mountState < 1) {
          continue;
        }

        if (member.ownership.hasLinkedChild())
          return true;
      }
    }
    return false;
  }

  public final boolean differsFromOwner(
      Actor actor) {

    if (actor != null && owner != null) {

      if (actor.equals(owner)) {
        return false;
      }

      // Actors in the same group do not differ; a different actor with no group always differs.
      if (actor.group != null) {
        return !actor.group.equals(owner.group);
      }

      return true;
    }

    return false;
  }

  public final boolean needsRehome(Piece other) {

    if (other.hasValidator) {
      return differsFromOwner(
          other.ownership.owner);
    }

    // A piece without ownership needs rehoming only when it has health and is not neutral.
    return other.hasHitProfile && !other.hitProfile.neutral;
  }

  /**
   * @return True when the piece is linked to a hub.
   */
  public final boolean hasHub() {
    return hubId != 0L;
  }

  public final boolean matchesOwner(
      Actor actor) {

    if (actor != null && owner != null) {

      if (actor.equals(owner)) {
        return true;
      }

      if (actor.group != null) {
        return actor.group.equals(owner.group);
      }
    }
    return false;
  }

  /**
   * True when the actor sees this piece: its own side always does, any other actor only while its
   * vision shows the piece. A null actor (no side to see for) sees every piece.
   */
  public final boolean isVisibleTo(Actor actor) {
    return actor == null || matchesOwner(actor)
        || actor.renderer.canSeeTarget(delegate, false);
  }

  /**
   * True when the actor may use this piece: an unowned piece is open to all, an owned one to its
   * owner's side.
   */
  public final boolean canAccess(Actor actor) {
    return owner == null || matchesOwner(actor);
  }

  /**
   * True when the actor can reach this piece: it sees it and may use it.
   */
  public final boolean canReach(Actor actor) {
    return isVisibleTo(actor) && canAccess(actor);
  }

  /**
   * True when this piece's side takes the unit as a target: an unowned unit, or one of another
   * side.
   */
  public final boolean accepts(units.Unit target) {
    return !target.hasOwner || !matchesOwner(target.ownership.owner);
  }

  /**
   * True when the piece stands in the actor's way: it is owned by another side.
   */
  public final boolean isBlockedBy(Actor actor) {
    return owner != null && !matchesOwner(actor);
  }

  /**
   * The owner's label shows while the piece has an owner and is not hidden.
   */
  public final boolean hasOwnerLabel() {
    return owner != null && !hidden;
  }

  /**
   * Valid while the owner, if any, is still in the game.
   */
  public final boolean isValid() {
    return !isEliminated();
  }

  public final boolean ownerMatches(Piece other) {

    if (other.hasValidator) {
      return matchesOwner(other.ownership.owner);
    }

    return false;
  }

  public final void notifyOwnerLoss() {

    Piece unit = delegate;
    if (unit.validator.det <= 0
        || owner == null
        || unit.hasDefinition && unit.progress.position < 0) {
      return;
    }

    if (unit.hasMovement
        && unit.orders.mountState >= 1) {

      if (!unit.orders.mountedUnit.mountBay.mntRecon) {
        return;
      }
    }

    if (unit.hasCloak
        && unit.cloakSpec.mode != 0
        && !unit.cloak.isRevealed()) {
      return;
    }

    owner.updateBuffStats(delegate, true);

    final int level = delegate.validator.det;
    final int radius = delegate.validator.detNight;
    final int convert = delegate.validator.detCloak;
    owner.renderer.addUnitVision(

        delegate, level, radius, convert);
  }

  public final void applyUpgrades(int dimensionA,
      World world) {
    Notice[] cloakNotices = delegate.validator.addCloak;
    for (final Notice notice : cloakNotices)
      world.applyEffect(dimensionA, notice, delegate);
  }

  public final void applyDowngrades(int dimensionA,
      World world) {
    Notice[] cloakNotices = delegate.validator.subCloak;
    for (final Notice notice : cloakNotices)
      world.applyEffect(dimensionA, notice, delegate);
  }

  /**
   * Assign a new owner to the unit.
   *
   * @param world The world.
   * @param owner The owner, may be null.
   */
  public final void setOwner(World world,
      Actor owner) {

    if (owner == this.owner) {
      return;
    }

    // A hub member may only take the hub's owner.
    if (hubId != 0L) {
      if (owner != world.findPiece(hubId).ownership.owner) {
        return;
      }
    }

    final Piece unit = delegate;

    // During initialization only the field is set, with no stats, vision or member updates.
    if (unit.info.initializing) {
      this.owner = owner;
      return;
    }

    // Old owner bookkeeping is undone before the field changes so it refers to the previous owner.
    if (isOwnerActive()) {
      this.owner.targetKey = 0L;
    }
    if (this.ownerListener != null) {
      this.ownerListener.removePiece(world,
          unit);
    }

    if (this.owner != null) {

      if (this.owner.targetIds.contains(unit.id)) {
        this.owner.targetIds.removeValue(unit.id);
        this.owner.linkedCache = null;
      }

      if (unit.hasMovement) {
        unit.orders.clearOrders(world);
      }

      this.owner.updateSlotStats(unit, false);
      this.updateOwnerUi();

      if (unit.hasMountBay) {
        unit.rally.clearRallyPoint();
      }
    }

    // The dimension is added and removed around the owner change so placement is refreshed for the
    // new owner.
    unit.placed
        .addDimension(world);

    this.owner = owner;

    unit.placed.removeDimension(
        world);

    if (this.owner != null) {

      this.owner.updateSlotStats(unit, true);
      this.notifyOwnerLoss();
    } else {
      if (unit.hasHitProfile) {
        // An unowned piece loses all armor.
        unit.combatant.armor = 0;
      }
    }

    if (unit.hasMountBay) {

      for (int i1 = unit.rally.rallyPoints.size
          - 1; i1 >= 0; i1--) {

        Piece member = unit.rally.rallyPoints
            .get(i1);

        if (member.hasValidator) {
          // Bay members, and below hub group members, follow this piece to the same new owner.
          member.ownership.setOwner(world, owner);
        }
      }
    }

    if (unit.hasForge) {
      final RallyQueue links = unit.rallyQueue;
      // Link points go back to the pool before the link state resets to its spec start value.
      while (links.entries.size > 0) {
        world.pool.releasePoint(
            (app.codec.UnitRecord) links.entries.removeAt(links.entries.size - 1));
      }
      links.active = false;
      links.ready = false;
      links.active = ((Piece) links.delegate).forge.iniRerun;
    }

    if (unit.validator.hub) {
      final HubEntry hubGroup = (HubEntry) world.grid.indexGrid.data.order
          .get(unit);

      for (int i1 = hubGroup.members.list.size - 1; i1 >= 0; i1--) {

        Piece member = hubGroup.members.list.get(i1);
        member.ownership.setOwner(world, owner);
      }
    }
  }

  /**
   * Sets or clears this piece as the owner's target piece.
   *
   * @param value True to set.
   * @see #isOwnerActive()
   */
  public final void setActive(boolean value) {
    if (owner == null) {
      return;
    }
    if (value) {
      owner.targetKey = delegate.id;
    } else if (owner.targetKey == delegate.id) {
      owner.targetKey = 0;
    }
  }

  /**
   * Adds this piece to or removes it from the owner's linked pieces.
   *
   * @param value True to link the piece.
   * @see #isLinked()
   */
  public final void setLinked(boolean value) {

    if (owner == null) {
      return;
    }

    if (value) {

      final long key = delegate.id;
      if (!owner.targetIds.contains(key)) {
        owner.targetIds.add(key);
        owner.linkedCache = null;
      }
    } else {

      owner.targetIds.removeValue(delegate.id);
      // Removing always clears the cache, even when the id was not linked.
      owner.linkedCache = null;
    }
  }

  /**
   * Connect this piece to a hub, and the hub's owner.
   *
   * @param world The world.
   * @param other The hub-or-null.
   */
  public final void setHub(World world,
      Piece other) {

    // Hub links are refused for targets without ownership, for hubs themselves, and for pieces not
    // marked hubMinor; clearing with null skips these checks.
    if (other != null
        && !other.hasValidator) {
      Diagnostics.logDebug(
          "OWN: setting 'hub' without OWN for " + delegate + "!");
      return;
    }

    if (other != null
        && delegate.validator.hub) {
      Diagnostics.logDebug("OWN: setting 'hub' for hub " + delegate + "!");
      return;
    }

    if (other != null
        && !delegate.validator.hubMinor) {
      Diagnostics.logDebug(
          "OWN: setting 'hub' for invalid hubMinor " + delegate + "!");
      return;
    }

    final long key = other != null ? other.id : 0L;

    if (key != hubId) {

      if (hubId != 0L) {
        world.grid.removeHubMember(delegate);
      }

      hubId = key;
      hub = other;

      if (hubId != 0L) {
        world.grid.addHubMember(delegate);
        // Joining a hub immediately takes the hub's owner.
        setOwner(world, other.ownership.owner);
      }
    }
  }

  public final boolean canBecomeOwner(Actor other) {

    // With capMulti set every actor may take ownership; otherwise an owned piece must be at zero
    // hp or lower and not already owned by the same actor, and hub members are refused.
    if (!delegate.validator.capMulti) {

      if (!delegate.validator.capAgent.isNotEmpty()) {
        return false;
      }

      if (owner != null) {

        if (owner.equals(other)) {
          return false;
        }

        if (!delegate.hasHealth
            || delegate.health.hp > 0) {
          return false;
        }
      }

      if (hubId != 0L) {
        return false;
      }
    }
    return true;
  }

  public final boolean canAttack(CloudSpawner cloud) {

    final Piece unit = delegate;

    // Fog cloaked pieces without flare can be attacked only when damaged, armored, or shielded.
    if (unit.validator.fogCloak
        && !cloud.flareAltActive) {

      if (unit.hasHitProfile
          && (unit.combatant.hp < unit.hitProfile.padLimit
              || unit.combatant.armor > 0)) {
        return true;
      }

      if (!unit.hasShield
          || !unit.shield.isActive()) {
        return false;
      }
    }

    return true;
  }

  public final boolean isReady() {

    Piece unit = delegate;
    // Ready requires tnt, no pending build, and enough energy for tntReactUsage when the piece
    // uses energy.
    if (!unit.validator.tnt
        || unit.hasDefinition && unit.progress.position != 0
        ||
        unit.hasAmmo
            && unit.charge.charge < unit.validator.tntReactUsage) {
      return false;
    }
    return true;
  }
}
