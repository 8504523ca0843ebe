/*
 * Tracks a list of objective piece ids and splits actors into defenders (the actors in younger)
 * and attackers, scoring each side by how many objectives are still active. getWarnings checks the
 * setup and refills labels and younger from the current objective pieces and their owners;
 * addWarnings, getActorDescription and scoreActor all read younger. onUnitKilled and onUnitRemoved
 * edit the id list, which is the only input to the counts. getActorName and getActorValue turn a
 * score from scoreActor or getTeamScore into "n/total" text and a whole-number percent.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.LongHashSet;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.math.MathUtil;
import app.model5.Piece;
import app.ui13.GameBase;
import galvorio.VectorPath;

public final
class SurvivalGoal extends Goal {

public static
final ObjectCodec entryComparator = new ObjectCodec(13);

public static
final GoalType goalType = new GoalType(12);
public boolean defenseMode;
public Builder objectives;
public ObjectSet younger;
public ObjectList labels;

@Override
public
void addWarnings(final Actor cleans, final VectorPath warnings) {
  // Adds one DestroyProtectTask per objective index; actors in younger get the two-argument form,
  // and everyone else gets the form with an extra 1.
  for (int i = 0; i < ((Buffer2)objectives.primary).size; i += 1) {
    final boolean includeTargets;
    includeTargets = younger.index.contains(cleans);
    warnings.addRecord(
      includeTargets
        ?new DestroyProtectTask(this, i)
        :new DestroyProtectTask(this, i, 1)
    );
  }
}

@Override
public
GoalType getType () {
  return goalType;
}

@Override
public
String getTypeName () {
  return "GoalSurvivalInfoETC[i18n]: Defend or destroy the objective.";
}

@Override
public
int getActorCount () {
  int i, t;
  Piece r;
  // Counts only ids whose piece is found and active. Example: three ids, one with no piece and one
  // inactive, give 1.
  for (t = 0, i = ((Buffer2)objectives.primary).size - 1; i >= 0; i -= 1) {
    r = world.findPiece(((Buffer2)objectives.primary).get(i));
    if (r != null && r.active) {
      t += 1;
    }
  }
  return t;
}

@Override
public
Piece getActorAt (int target) {
  int i;
  // Only active pieces are counted, walking from the last id, so with ids [a, b, c] and b
  // inactive, target 0 gives c, target 1 gives a, and target 2 gives null.
  for (i = ((Buffer2)objectives.primary).size - 1; i >= 0; i -= 1) {
    long posKey;
    Piece piece;
    posKey = ((Buffer2)objectives.primary).get(i);
    piece = world.findPiece(posKey);
    if (piece != null && piece.active) {
      if (target == 0) return piece;
      target -= 1;
    }
  }
  return null;
}

@Override
public
String getDescription () {
  return "GoalSurvival[i18n]: Survival";
}

@Override
public
String getActorDescription (final Actor actor) {
  if (actor == null) return GameBase.translate(
    "GoalSurvivalInfoETC[i18n]: Defend or destroy the objective."
  );
  // The count in both texts is the full id list size, including objectives that are already
  // inactive.
  return younger.index.contains(actor)
    ?GameBase.formatTranslated(
      "GoalSurvivalDescDefenseETC[i18n]: Protect {0,plural,one{the target}other{# targets}} from being fully destroyed.",
      ((Buffer2)objectives.primary).size
    )
    :GameBase.formatTranslated(
      "GoalSurvivalDescOffenseETC[i18n]: Destroy {0,plural,one{the target}other{all # targets}} for victory.",
      ((Buffer2)objectives.primary).size
    )
    ;
}

@Override
public
void onUnitKilled (final Piece zombie) {
  // The killed piece's id is dropped only while world.state.owner.isInit() is true; at any other
  // time the list is left unchanged.
  if (world.state.owner.isInit()) {
    long i;
    i = zombie.id;
    objectives.removeValue(i);
  }
}

@Override
public
void onUnitRemoved (final Piece goldfish, final boolean allow) {
  // allow adds the piece's id back to the objective list; false removes it.
  if (allow) {
    objectives.addValue(goldfish.id);
  }
  else {
    objectives.removeValue(goldfish.id);
  }
}

@Override
public
boolean canEnd (final boolean flag) {
  // A true flag ends at once; otherwise the goal can end only once no objective piece is active.
  if (flag) return true;
  return getActorCount() == 0;
}

@Override
public
boolean isOver () {
  return true;
}

@Override
public
boolean isDefender (final Piece innocent) {
  return ((LongHashSet)objectives.secondary).contains(innocent.id);
}

@Override
public
int scoreActor (final Actor actor, final boolean attackScore) {
  // Actors with a death time score Integer.MIN_VALUE plus their death time cast to int, far below
  // any live score.
  if (actor.hasDeathTime()) return Integer.MIN_VALUE + (int)actor.deathTime;
  int i;
  i = getActorCount();
  // Defenders score the active count and attackers its negative, or the full list size once
  // nothing is active. Example with 4 objectives and 1 active: defender 1, attacker -1; with none
  // active, an attacker gets 4.
  if (younger.index.contains(actor)) return i;
  if (i == 0) return ((Buffer2)objectives.primary).size;
  return -i;
}

@Override
public
int getTeamScore (final Board board, final boolean attackScore) {
  int i, t, r;
  // Team score is the best member score, starting from 0, so it is never negative: members scoring
  // -2 and -3 give 0.
  for (t = 0, i = 0; i < board.members.length; i += 1) {
    r = scoreActor(board.members[i], attackScore);
    t = MathUtil.max(t, r);
  }
  return t;
}

@Override
public
int getGoalCount () {
  return Integer.MIN_VALUE;
}

@Override
public
boolean isRunning () {
  return defenseMode;
}

@Override
public
void onPause (final boolean flag) {
  defenseMode = flag;
}

@Override
public
String getActorName (final Actor actor, final int goalScore) {
  // A negative score is read as size plus score. Example with 4 objectives: score -1 gives "3/4",
  // score 2 gives "2/4", and a dead actor's near-minimum score gives the DNF text.
  if (goalScore >= 0) {
    return goalScore + "/" + ((Buffer2)objectives.primary).size;
  }
  if (((Buffer2)objectives.primary).size + goalScore < 0) {
    return GameBase.translate("DidNotFinishABB[i18n]: DNF");
  }
  return ((Buffer2)objectives.primary).size + goalScore + "/" + ((Buffer2)objectives.primary).size;
}

@Override
public
int getActorValue (final Actor actor, final int goalScore) {
  // Integer division truncates: 3 of 4 gives 75, and score -1 of 3 gives (3 - 1) * 100 / 3 = 66.
  if (goalScore >= 0) {
    return goalScore * 100 / ((Buffer2)objectives.primary).size;
  }
  int i;
  i = ((Buffer2)objectives.primary).size;
  if (i + goalScore < 0) return 0;
  return (i + goalScore) * 100 / i;
}

@Override
public
VectorPath getWarnings (final String owner) {
  VectorPath warnings;
  Actor defender;
  Piece icon;
  int length;
  String text;
  int i, j;
  warnings = new VectorPath('\0', 2);
  if (((Buffer2)objectives.primary).size == 0) {
    warnings.addFormatted("GoalSetupInvalidSurvivalObjectETC[i18n]: {0} is not properly setup: invalid objectives.", owner);
  }
  // labels keeps one slot per objective index, with null for an objective that fails isDroppable,
  // else the piece's cached name or its model name.
  labels.clear();
  for (j = 0; j < ((Buffer2)objectives.primary).size; j += 1) {
    long posKey;
    posKey = ((Buffer2)objectives.primary).get(j);
    icon = world.findPiece(posKey);
    if (!isDroppable(icon)) {
      warnings.addFormatted("GoalSetupInvalidSurvivalObjectETC[i18n]: {0} is not properly setup: invalid objectives.", owner);
      labels.add(null);
      continue;
    }
    text = icon.cachedName;
    if (text == null) text = icon.model.name;
    labels.add(text);
  }
  // Owners of valid objectives become defenders; an owner in a group adds every group member, and
  // addIfAbsent keeps each actor once.
  younger.clear();
  for (j = 0; j < ((Buffer2)objectives.primary).size; j += 1) {
    long posKey;
    posKey = ((Buffer2)objectives.primary).get(j);
    icon = world.findPiece(posKey);
    if (!isDroppable(icon)) continue;
    defender = icon.ownership.owner;
    if (defender.group != null) {
      for (i = 0, length = defender.group.members.length; i < length; i += 1) {
        younger.addIfAbsent(defender.group.members[i]);
      }
    }
    else {
      younger.addIfAbsent(defender);
    }
  }
  if (! allMembersIn(younger)) {
    warnings.addFormatted("GoalSetupInvalidSurvivalDefenderETC[i18n]: {0} is not properly setup: invalid defenders.", owner);
  }
  return warnings;
}

@Override
public
boolean isDroppable (final Piece dropped) {
  // An objective counts as valid only if its piece exists, is placed, has valid ownership and is
  // targetable.
  return dropped != null && dropped.isPlaced() && dropped.ownership.isValid() && dropped.targetable;
}

@Override
public
void updateGoal () {
}

@Override
public
void removeActor (final Actor actor) {
  super.removeActor(actor);
  younger.add(actor);
}

}
