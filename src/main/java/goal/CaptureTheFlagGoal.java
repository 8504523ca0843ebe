/*
 * Runs Capture the Flag. Flags are built from every RAG piece with the flag-take trait and picked
 * up through the grid's primary layer. A flag is scored when its carrier stands on an active
 * flag-drop piece that is unowned or owned by the carrier's owner. Delivered counts are kept per
 * actor without a group in carriedFlags and per board in droppedFlags; canEnd, scoreActor and
 * getTeamScore read those ranks. updateGoal handles pickups and deliveries on each call. resetFlag
 * runs when a carrier dies or its piece vanishes, and drops the flag behind the carrier or resets
 * it. getWarnings both checks the setup and resyncs the two ranked lists with the world's actors
 * and boards.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.math.MathUtil;
import app.model5.PieceKind;
import app.model5.Piece;
import app.ui13.GameBase;
import galvorio.VectorPath;
import combat.LayerKind;
import game.AlertLevel;
import game.AlertRecord;
import game.EventKind;

@SuppressWarnings("javadoc") public final class CaptureTheFlagGoal extends Goal {

  /**
   * Pickup radius passed to placePiece; resetFlag also drops a flag FLAG_RANGE + 3 units behind
   * its carrier.
   */
  public static final int FLAG_RANGE = Vec3i.halfScale;

  public static final GoalType type = new GoalType(5);

  public final static ObjectCodec captureRule = new ObjectCodec(6);

  /**
   * Delivered-flag counts: carriedFlags ranks actors that have no group, and droppedFlags ranks
   * boards. updateGoal credits each delivery to whichever list fits the carrier's owner.
   */
  public RankedList carriedFlags, droppedFlags;
  public ObjectList flags;
  /**
   * Number of deliveries needed to win. canEnd compares ranks against it, and getWarnings flags
   * values of zero or less.
   */
  public int flagCount;

  @Override
  public GoalType getType() {
    return CaptureTheFlagGoal.type;
  }

  /**
   * Gives a percentage of flagCount, clamped to 0..100: with flagCount 3, v = 2 gives 66, and v =
   * 5 gives 166, which is clamped to 100.
   */
  @Override
  public int getActorValue(Actor a, int v) {
    if (v <= 0) {
      v = 0;
    }
    return MathUtil.clamp((v * 100) / this.flagCount, 0, 100);
  }

  /**
   * Ends once any actor or board has delivered at least flagCount flags: with flagCount 3, an
   * entry ranked 3 ends the match and one ranked 2 does not.
   */
  @Override
  public boolean canEnd(boolean endCondition) {
    if (endCondition) {
      return true;
    }
    for (int i = 0; i < this.carriedFlags.list.size; i++) {
      if (this.flagCount <= this.carriedFlags.rankAt(i)) {
        return true;
      }
    }
    for (int i = 0; i < this.droppedFlags.list.size; i++) {
      if (this.flagCount <= this.droppedFlags.rankAt(i)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isOver() {
    return true;
  }

  @Override
  public void updateGoal() {
    final MapGrid grid = this.world.grid;
    // Flags are built lazily on the first call that finds the list empty, one per RAG piece with
    // the flag-take trait. Each flag is owned by that piece and started with reset(true).
    if (this.flags.size == 0) {
      for (int i = 0; i < this.world.getPieceListSize(PieceKind.RAG); i++) {
        final Piece piece = this.world.getPiece(PieceKind.RAG, i);
        if (piece.traits.flagTake) {
          final Flag flag = new Flag();
          flag.owner = null;
          flag.tickTimer.clear();
          flag.target = null;
          flag.owner = piece;
          flag.reset(true);
          this.flags.add(flag);
        }
      }
    }
    for (int i = 0; i < this.flags.size; i++) {
      final Flag flag = (Flag) this.flags.get(i);
      final TargetRef ref = flag.tickTimer;
      // A null resolve means nobody holds the flag. A set reference whose piece is gone counts as
      // a lost carrier, while an unset one is a loose flag waiting at ref.pos.
      final Piece target = ref.resolve(this.world);
      if (null == target) {
        if (ref.isSet()) {
          resetFlag(flag);
          continue;
        }
        final Vec3i pos = ref.pos;
        final int x = pos.xPos;
        final int y = pos.yPos;
        final Actor owner = flag.getUnit();
        // Asks the primary layer for a piece at the flag's position within FLAG_RANGE; a null
        // result leaves the flag lying there until a later call.
        final Piece crate =
            grid.primaryLayer.placePiece(LayerKind.RAG, owner, null, grid.world, x, y, FLAG_RANGE);
        if (null == crate) {
          continue;
        }
        final Actor target2 = crate.ownership.owner;
        final AlertRecord takenSelf = AlertRecord.createDefault();
        takenSelf.setAlertState(target2, true, true);
        takenSelf.level = AlertLevel.HIGH;
        takenSelf.text = GameBase.translate("FlagTaken[i18n]: Flag Taken");
        takenSelf.kind = EventKind.FLAG_TAKE_SELF;
        this.world.addMessage(takenSelf);
        final AlertRecord taken = AlertRecord.createDefault();
        taken.setAlertState(target2, false, true);
        taken.level = AlertLevel.HIGH;
        taken.text = GameBase.translate("FlagStolen[i18n]: Flag Stolen");
        taken.kind = EventKind.FLAG_TAKE;
        this.world.addMessage(taken);
        // Binding the reference to the new piece sends later calls down the carried branch.
        // flag.target records who receives the drop and loss alerts.
        ref.setFrom(crate);
        flag.target = crate.ownership.owner;
        continue;
      }
      final Piece current = ref.resolve(this.world);
      final Vec3i pos = ref.pos;
      // Keeps the stored position following the carrier, so resetFlag can later drop the flag from
      // where the carrier was.
      if (null != current) {
        pos.assign(current.placed.position);
      }
      // Only in-bounds cells at ground level (z of 0) can hold a drop point.
      if ((pos.zPos != 0) || !grid.isInBoundsAt(pos)) {
        continue;
      }
      final SpawnEntry node = grid.getCellAt(pos);
      final Piece piece = node.centerObject;
      if ((null == piece) || !piece.active || !piece.traits.flagDrop) {
        continue;
      }
      final Actor targeted = piece.ownership.owner;
      // An owned drop point accepts only its owner's carrier; an unowned one accepts any carrier.
      if ((null != targeted) && !targeted.equals(target.ownership.owner)) {
        continue;
      }
      final int spawned = this.world.getPlayerCount();
      // With at least three players and flag holders combined (for example two players and one
      // holder) and the flag still alive, the flag's own unit, or its board, loses one count
      // before the carrier's side gains one.
      if (((spawned + this.world.getFlagHolderCount()) >= 3) && flag.isAlive()) {
        final Actor unit = flag.getUnit();
        if (null == unit.group) {
          this.carriedFlags.addCount(-1, unit);
        } else {
          this.droppedFlags.addCount(-1, unit.group);
        }
      }
      // The carrier's owner gains one: in carriedFlags when it has no group, or in droppedFlags
      // under its board.
      final Actor a = target.ownership.owner;
      if (null == a.group) {
        this.carriedFlags.addCount(1, a);
      } else {
        this.droppedFlags.addCount(1, a.group);
      }
      final Actor unit = flag.target;
      final AlertRecord droppedSelf = AlertRecord.createDefault();
      droppedSelf.setAlertState(unit, true, true);
      droppedSelf.level = AlertLevel.HIGH;
      droppedSelf.text = GameBase.translate("FlagDropped[i18n]: Flag Dropped");
      droppedSelf.kind = EventKind.FLAG_DROP_SELF;
      this.world.addMessage(droppedSelf);
      final AlertRecord dropped = AlertRecord.createDefault();
      dropped.setAlertState(unit, false, true);
      dropped.level = AlertLevel.HIGH;
      dropped.text = GameBase.translate("EnemyDrop[i18n]: Enemy Drop");
      dropped.kind = EventKind.FLAG_DROP;
      this.world.addMessage(dropped);
      // Each delivery ends with reset(true), the same call used when the flags are first built.
      flag.reset(true);
    }
  }

  @Override
  public int getGoalCount() {
    return Integer.MIN_VALUE;
  }

  @Override
  public boolean isAttacker(Piece unit) {
    // True when the unit is the current carrier of any flag.
    for (int i = 0; i < this.flags.size; i++) {
      final Flag flag = (Flag) this.flags.get(i);
      if (flag.tickTimer.matches(unit)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void removeActor(Actor actor) {
    super.removeActor(actor);
    this.carriedFlags.remove(actor);
    // Walks backwards so removeAt cannot shift entries still to be visited; every flag whose unit
    // is the removed actor is taken out of the list.
    for (int j = this.flags.size - 1; 0 <= j; j--) {
      final Flag flag = (Flag) this.flags.get(j);
      if (actor.equals(flag.getUnit())) {
        this.flags.removeAt(j);
      }
    }
  }

  @Override
  public void onSpawn(Board team) {
    this.droppedFlags.remove(team);
  }

  @Override
  public void onUnitDeath(Piece unit) {
    // Only the first flag carried by the dead unit is reset, and then the method returns.
    for (int j = 0; j < this.flags.size; j++) {
      final Flag flag = (Flag) this.flags.get(j);
      if (flag.tickTimer.matches(unit)) {
        resetFlag(flag);
        return;
      }
    }
  }

  @Override
  public String getDescription() {
    return "GoalCaptureTheFlag[i18n]: Capture the Flag"; //$NON-NLS-1$
  }

  /**
   * Alerts flag.target that the flag is lost, then tries to drop it behind the carrier. The
   * do/while(false) block lets any failed check break out to flag.reset(true). If the reference's
   * piece is gone, the flag gets reset(false) instead.
   */
  public final void resetFlag(Flag flag) {
    final MapGrid grid = this.world.grid;
    SpawnEntry targetCell;
    final Actor unit = flag.target;
    final AlertRecord lostSelf = AlertRecord.createDefault();
    lostSelf.setAlertState(unit, true, true);
    lostSelf.level = AlertLevel.HIGH;
    lostSelf.text = GameBase.translate("FlagLost[i18n]: Flag Lost");
    lostSelf.kind = EventKind.FLAG_LOSE_SELF;
    this.world.addMessage(lostSelf);
    final AlertRecord lost = AlertRecord.createDefault();
    lost.setAlertState(unit, false, true);
    lost.level = AlertLevel.HIGH;
    lost.text = GameBase.translate("FlagLost[i18n]: Flag Lost");
    lost.kind = EventKind.FLAG_LOSE;
    this.world.addMessage(lost);
    do {
      final TargetRef tickTimer = flag.tickTimer;
      final Vec3i pos = tickTimer.pos;
      if ((0 != pos.zPos) || !grid.isInBoundsAt(pos)) {
        break;
      }
      final SpawnEntry node = grid.getCellAt(pos);
      if (node.status.blocked) {
        break;
      }
      final Piece owner = tickTimer.resolve(this.world);
      if (null == owner) {
        flag.reset(false);
        return;
      }
      // place the flag just behind its carrier
      final int d = owner.placed.angle + 180;
      final int x = pos.xPos;
      final int y = pos.yPos;
      // The drop point lies FLAG_RANGE + 3 units along the reversed heading. y is subtracted, so a
      // positive sine moves toward smaller y.
      int xPos = x + MathUtil.cosScaled(d, FLAG_RANGE + 3);
      int yPos = y - MathUtil.sinScaled(d, FLAG_RANGE + 3);
      // position to cell coordinates
      int x1 = xPos >> 10;
      int y1 = yPos >> 10;
      // Each cell spans 1024 units, so an xPos of 5000 lands in column 4.
      targetCell = grid.getCell(x1, y1);
      // Only a present, unblocked cell receives the flag: the id is zeroed and the position moved.
      // Otherwise the reference is left untouched. Either way the method returns without calling
      // reset(true).
      if (null != targetCell && !targetCell.status.blocked) {
        tickTimer.id = 0L;
        tickTimer.pos.set(xPos, yPos, 0);
      }
      return;
    } while (false);
    flag.reset(true);
  }

  /**
   * Negative values, which scoreActor gives dead actors, show as DNF; others show as a count with
   * a multiplication sign, so 2 reads "2×".
   */
  @Override
  public String getActorName(Actor unit, int value) {
    return value < 0
        ? GameBase.translate("DidNotFinishABB[i18n]: DNF") //$NON-NLS-1$
        : value + "\u00D7"; //$NON-NLS-1$
  }

  @Override
  public final Flag getFlagAt(int index) {
    return (Flag) this.flags.get(index);
  }

  @Override
  public int getFlagCount() {
    return this.flags.size;
  }

  /**
   * Dead actors rank below all live scores at MIN_VALUE plus their death time; live actors score
   * their delivered count in carriedFlags.
   */
  @Override
  public int scoreActor(Actor actor, boolean mine) {
    if (actor.hasDeathTime()) {
      return Integer.MIN_VALUE + (int) actor.deathTime;
    }
    return this.carriedFlags.rankOf(actor);
  }

  @Override
  public String getTypeName() {
    return "GoalCaptureTheFlagInfoETC[i18n]: Capture the flag for victory."; //$NON-NLS-1$
  }

  @Override
  public String getActorDescription(Actor actor) {
    final int score = this.flagCount;
    return GameBase.formatTranslated(
        "GoalCaptureTheFlagDescETC[i18n]: Capture and drop off {0,plural,one{the flag}other{# flags}} for victory.",
        score);
  }

  /**
   * Defeated teams rank like dead actors, using their latest member death; other teams score their
   * delivered count in droppedFlags.
   */
  @Override
  public int getTeamScore(Board team, boolean mine) {
    if (team.isDefeated()) {
      int result = Integer.MIN_VALUE;
      for (int i = 0; i < team.members.length; i++) {
        final Actor member = team.members[i];
        final int teamScore = Integer.MIN_VALUE + (int) member.deathTime;
        result = Math.max(result, teamScore);
      }
      return result;
    }
    return this.droppedFlags.rankOf(team);
  }

  @Override
  public void addWarnings(Actor a, VectorPath warnings) {
    warnings.addRecord(new ObjectiveStat(this, this.flagCount, a));
  }

  /**
   * Besides building warnings, this method resyncs both ranked lists with the world, so each call
   * changes goal state.
   */
  @Override
  public VectorPath getWarnings(String losId) {
    final VectorPath result = new VectorPath('\0', 2);
    if (this.flagCount <= 0) {
      result.addf(
          "GoalSetupInvalidCaptureFlagCountETC[i18n]: {0} is not properly setup: no flag count.",
          losId);
    }

    // Actors with a group are dropped from carriedFlags, and each groupless actor missing from it
    // is seeded with a count of zero.
    for (int i = 0; i < this.world.getUnitCount(); i++) {
      final Actor a = this.world.getActor(i);
      if (null != a.group) {
        this.carriedFlags.remove(a);
      } else if (!this.carriedFlags.index.contains(a)) {
        this.carriedFlags.setCount(a, 0);
      }
    }
    // The backward scan removes null entries, actors the world no longer finds by id, and actors
    // that have since joined a group.
    for (int i = this.carriedFlags.list.size - 1; 0 <= i; i--) {
      final Actor a = (Actor) this.carriedFlags.list.get(i);
      if ((null != a) && (null != this.world.findActor(a.def.id)) && (null == a.group)) {
        continue;
      }
      this.carriedFlags.removeAt(i);
    }
    // Boards get the same treatment: every board is seeded at zero, and entries no longer found by
    // id are removed.
    for (int i = 0; i < this.world.getBoardCount(); i++) {
      final Board a = this.world.getBoard(i);
      if (!this.droppedFlags.index.contains(a)) {
        this.droppedFlags.setCount(a, 0);
      }
    }
    for (int i = this.droppedFlags.list.size - 1; 0 <= i; i--) {
      final Board a = (Board) this.droppedFlags.list.get(i);
      if ((null != a) && (null != this.world.getBoard(a.def.id))) {
        continue;
      }
      this.droppedFlags.removeAt(i);
    }

    // Each groupless actor needs a flag-take piece that is unowned or owned by it; otherwise a
    // spawning-area warning names that actor.
    for (int i = 0; i < this.carriedFlags.list.size; i++) {
      final Actor a = (Actor) this.carriedFlags.list.get(i);
      if (!a.hasGroup()) {
        boolean found = false;
        for (int j = 0; j < this.world.getPieceListSize(PieceKind.RAG); j++) {
          final Piece piece = this.world.getPiece(PieceKind.RAG, j);
          if (!piece.traits.flagTake) {
            continue;
          }
          if (piece.ownership.hasOwner() && !piece.ownership.matchesOwner(a)) {
            continue;
          }
          found = true;
          break;
        }
        if (!found) {
          result.addf(
              "GoalSetupInvalidCaptureFlagSpawnETC[i18n]: {0} is not properly setup: no spawning area for {1}.",
              losId, a);
        }
      }
    }
    // A board is satisfied by an unowned flag-take piece, or by one whose owner's group is that
    // board, matched by identity or equals.
    for (int i = 0; i < this.droppedFlags.list.size; i++) {
      final Board b = (Board) this.droppedFlags.list.get(i);
      boolean found = false;
      for (int j = 0; j < this.world.getPieceListSize(PieceKind.RAG); j++) {
        final Piece piece = this.world.getPiece(PieceKind.RAG, j);
        if (!piece.traits.flagTake) {
          continue;
        }
        if (piece.ownership.hasOwner()) {
          if ((piece.ownership.owner.group == b)
              || ((piece.ownership.owner.group != null)
                  && piece.ownership.owner.group.equals(b))) {
            found = true;
            break;
          }
          continue;
        }
        found = true;
        break;
      }
      if (!found) {
        result.addf(
            "GoalSetupInvalidCaptureFlagSpawnETC[i18n]: {0} is not properly setup: no spawning area for {1}.",
            losId, b);
      }
    }
    // The same two checks repeat for flag-drop pieces and produce drop-area warnings.
    for (int i = 0; i < this.carriedFlags.list.size; i++) {
      final Actor a = (Actor) this.carriedFlags.list.get(i);
      if (!a.hasGroup()) {
        boolean found = false;
        for (int j = 0; j < this.world.getPieceListSize(PieceKind.RAG); j++) {
          final Piece piece = this.world.getPiece(PieceKind.RAG, j);
          if (!piece.traits.flagDrop) {
            continue;
          }
          if (piece.ownership.hasOwner() && !piece.ownership.matchesOwner(a)) {
            continue;
          }
          found = true;
          break;
        }
        if (!found) {
          result.addf(
              "GoalSetupInvalidCaptureFlagCrateETC[i18n]: {0} is not properly setup: no drop area for {1}.",
              losId, a);
        }
      }
    }
    for (int i = 0; i < this.droppedFlags.list.size; i++) {
      final Board b = (Board) this.droppedFlags.list.get(i);
      boolean found = false;
      for (int j = 0; j < this.world.getPieceListSize(PieceKind.RAG); j++) {
        final Piece piece = this.world.getPiece(PieceKind.RAG, j);
        if (!piece.traits.flagDrop) {
          continue;
        }
        if (piece.ownership.hasOwner()) {
          if ((piece.ownership.owner.group == b)
              || ((piece.ownership.owner.group != null)
                  && piece.ownership.owner.group.equals(b))) {
            found = true;
            break;
          }
          continue;
        }
        found = true;
        break;
      }
      if (!found) {
        result.addf(
            "GoalSetupInvalidCaptureFlagCrateETC[i18n]: {0} is not properly setup: no drop area for {1}.",
            losId, b);
      }
    }
    return result;
  }
}
