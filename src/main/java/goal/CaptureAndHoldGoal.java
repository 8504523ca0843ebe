/*
 * Scores Capture & Hold over a set of objective pieces. Each live actor or team scores the number
 * of objectives it currently owns. The match may end once every objective is owned and the first
 * owner found cannot target any other owner. Objectives join the set through onUnitRemoved and
 * onUnitKilled; the set's list view serves ordered scans and its index view serves membership
 * tests. onPause sets the flag that isRunning reports.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.collect.ObjectSet;
import app.model5.Piece;
import app.ui13.GameBase;
import galvorio.VectorPath;

@SuppressWarnings("javadoc") public final class CaptureAndHoldGoal extends Goal {

  public static final ObjectCodec captureRule = new ObjectCodec(5);
  public static final GoalType type = new GoalType(4);

  public ObjectSet objectives;
  public boolean enabled;

  @Override
  public GoalType getType() {
    return CaptureAndHoldGoal.type;
  }

  /**
   * With resetState the unit is added only if the index lacks it; otherwise add is called without
   * that check.
   */
  @Override
  public void onUnitRemoved(Piece unit, boolean resetState) {
    if (resetState) {
      if (!this.objectives.index.contains(unit)) {
        this.objectives.addIfAbsent(unit);
      }
    } else {
      this.objectives.add(unit);
    }
  }

  @Override
  public void updateGoal() {}

  @Override
  public boolean isOver() {
    return true;
  }

  @Override
  public int getGoalCount() {
    return Integer.MIN_VALUE;
  }

  /**
   * Gives a percentage of all objectives, with negatives floored at zero: 3 of 4 gives 300 / 4 =
   * 75, and 1 of 3 truncates to 33.
   */
  @Override
  public int getActorValue(Actor a, int v) {
    if (v <= 0) {
      v = 0;
    }
    return (v * 100) / this.objectives.list.size;
  }

  @Override
  public int getActorCount() {
    return this.objectives.list.size;
  }

  @Override
  public Piece getActorAt(int index) {
    return (Piece) this.objectives.list.get(index);
  }

  @Override
  public boolean isDefender(Piece unit) {
    return this.objectives.index.contains(unit);
  }

  @Override
  public boolean isDroppable(Piece piece) {
    return (piece.active && piece.traits.tacticTile);
  }

  @Override
  public void onUnitKilled(Piece unit) {
    this.objectives.add(unit);
  }

  @Override
  public void onPause(boolean enter) {
    this.enabled = enter;
  }

  /**
   * Scans objectives from last to first. An unowned objective blocks the end, the first owner seen
   * becomes the holder, and any later owner the holder can target also blocks it. An empty set
   * lets the match end.
   */
  @Override
  public boolean canEnd(boolean endCondition) {
    if (endCondition) {
      return true;
    }
    Actor holder = null;
    for (int i = this.objectives.list.size - 1; 0 <= i; i--) {
      final Piece objective = (Piece) this.objectives.list.get(i);
      final Actor ref = objective.ownership.owner;
      if (null == ref) {
        return false;
      }
      if (null == holder) {
        holder = ref;
        continue;
      }
      if (holder.canTarget(ref)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isRunning() {
    return this.enabled;
  }

  @Override
  public String getDescription() {
    return "GoalCaptureAndHold[i18n]: Capture & Hold"; //$NON-NLS-1$
  }

  @Override
  public String getTypeName() {
    return "GoalCaptureAndHoldInfoETC[i18n]: Capture and hold the all the objectives for victory."; //$NON-NLS-1$
  }

  @Override
  public String getActorDescription(Actor a) {
    return GameBase.formatTranslated(
        "CaptureAndHoldDescDefenseETC[i18n]: Capture and hold all the {0,plural,one{the target}other{# targets}} targets at the same time.",
        this.objectives.list.size); //$NON-NLS-1$
  }

  /**
   * Negative scores, which scoreActor gives dead actors, show as DNF; others show against the
   * total, so 2 of 5 reads "2/5".
   */
  @Override
  public String getActorName(Actor a, int score) {
    return score < 0
        ? GameBase.translate("DidNotFinishABB[i18n]: DNF") //$NON-NLS-1$
        : score + "/" + this.objectives.list.size; //$NON-NLS-1$
  }

  /**
   * Dead actors score Integer.MIN_VALUE plus their death time, which puts them below any live
   * count and ranks later deaths higher. Live actors count the objectives whose owner matches
   * them.
   */
  @Override
  public int scoreActor(Actor actor, boolean mine) {
    if (actor.hasDeathTime()) {
      return Integer.MIN_VALUE + (int) actor.deathTime;
    }
    int result = 0;
    for (int i = this.objectives.list.size - 1; 0 <= i; i--) {
      if (((Piece) this.objectives.list.get(i)).ownership.matchesOwner(actor)) {
        result++;
      }
    }
    return result;
  }

  @Override
  public int getTeamScore(Board team, boolean mine) {
    if (team.isDefeated()) {
      // Defeated teams rank by the latest death time among members, the same way scoreActor
      // ranks dead actors.
      int result = Integer.MIN_VALUE;
      for (int i = 0; i < team.members.length; i++) {
        final Actor unit = team.members[i];
        final int value = Integer.MIN_VALUE + (int) unit.deathTime;
        result = Math.max(result, value);
      }
      return result;
    }
    // A surviving team counts the objectives whose ownership is keyed to it.
    int result = 0;
    for (int i = this.objectives.list.size - 1; 0 <= i; i--) {
      if (((Piece) this.objectives.list.get(i)).ownership.ownsKey(team)) {
        result++;
      }
    }
    return result;
  }

  @Override
  public void addWarnings(Actor actor, VectorPath warnings) {
    for (int i = 0; i < this.objectives.list.size; i++) {
      final Piece unit = (Piece) this.objectives.list.get(i);
      warnings.addRecord(new ObjectiveStat(actor, unit));
    }
  }

  @Override
  public VectorPath getWarnings(String losId) {
    final VectorPath result = new VectorPath('\0', 2);
    if (0 == this.objectives.list.size) {
      result.addf(
          "GoalSetupInvalidCaptureObjectETC[i18n]: {0} is not properly setup: invalid objectives.",
          losId);
    }
    // Besides the single warning for an empty set, each objective that isDroppable rejects
    // (inactive, or lacking the tactic-tile trait) adds another line with the same text.
    for (int i = 0; i < this.objectives.list.size; i++) {
      final Piece unit = (Piece) this.objectives.list.get(i);
      if (!isDroppable(unit)) {
        result.addf(
            "GoalSetupInvalidCaptureObjectETC[i18n]: {0} is not properly setup: invalid objectives.",
            losId);
      }
    }
    return result;
  }
}
