/*
 * Sets the acting actor's label text from title. Validation requires the actor to match target, a
 * title of at most 256 characters, and a state without a map.
 */
package effect;

import app.ids.IntCode;
import actor.ActorLabel;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import actor.Actor;

/**
 * Sets the display title on the acting actor, cut to 16 characters.
 */
public final class TitleEffect extends TargetedInput {
  /** Shared serializer instance.
   */
  public static final ActionSerializer FACTORY = new ActionSerializer(4);

  /** Target actor identifier.
   */
  /** Label text to apply.
   */
  public String title;

  @Override
  public void apply(long tick, World world, Actor actor) {
    if (actor == null) return;
    String value = this.title;
    // For example, a 20-character title keeps its first 16 characters, while a null title is
    // stored as null.
    if (value != null && value.length() > 16) {
      value = value.substring(0, 16);
    }
    ActorLabel label = actor.label;
    label.text = value;
    // The label's cached locale is reset to null whenever its text is replaced.
    label.cachedLocale = null;
  }

  @Override
  public byte priority() {
    return 6;
  }

  @Override
  public boolean isValid(World world, Actor actor) {
    return ArrayUtils.equalsNullSafe(actor, world.actorOf(this.target))
    && (this.title == null || this.title.length() <= 256)
    && !world.state.hasMap();
  }

  @Override
  public boolean isAllowed(World world) {
    return false;
  }
}
