/*
 * Holds one row of a TargetTracker ranking: the actor, its rank, its stage score and a label built
 * on demand. setStage clears the cached label only when the stage changes, so getLabel rebuilds it
 * on the next call. When the goal has no actor, the label and score come from the goal's
 * getActorName and getActorValue; otherwise the stage's sign picks ready text or 100, or DNF text
 * or 0.
 */
package goal;

import actor.ActorLabel;
import actor.Actor;
import app.i18n.ActiveBundle;
import app.ui13.GameBase;
import locale.AppLocale;

public final
class TargetEntry {

public short rank;
public int stage;
public Actor target;
public CharSequence label;

public
final TargetTracker owner;

public
TargetEntry (final TargetTracker sourceNode) {
  owner = sourceNode;
}

@Override
public
String toString () {
  AppLocale locale;
  String result;
  ActorLabel nameTag;
  locale = AppLocale.getCurrent();
  result = rank + ". ";
  nameTag = target.label;
  if (nameTag.text != null) {
    // the translated text is cached per locale
    if (locale != nameTag.cachedLocale) {
      nameTag.cachedLocale = locale;
      nameTag.cachedText = ActiveBundle.current.translate(nameTag.text, locale);
    }
    result += nameTag.cachedText;
  }
  else {
    // With no label text, the actor definition's localized name follows the "rank. " prefix.
    result += target.def.getLocalizedName(locale);
  }
  return result;
}

public
void setStage (final int score) {
  if (score != stage) {
    stage = score;
    label = null;
  }
}

public
CharSequence getLabel () {
  if (label == null) {
    // Example on a survival goal with 4 objectives: stage 3 gives "3/4". Once the goal has an
    // actor, updateRanks sets the stage to Integer.MAX_VALUE or MIN_VALUE, so the sign alone
    // chooses the text.
    if (owner.goal.actor == null) label = owner.goal.getActorName(target, stage);
    else if (stage > 0) label = GameBase.translate(
      "ReadyABB[i18n]: RDY"
    );
    else label = GameBase.translate(
      "DidNotFinishABB[i18n]: DNF"
    );
  }
  return label;
}

public
int getScore () {
  if (owner.goal.actor == null) return owner.goal.getActorValue(target, stage);
  if (stage > 0) return 100;
  else return 0;
}

}
