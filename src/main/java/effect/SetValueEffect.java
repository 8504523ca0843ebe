package effect;

import app.ids.IntCode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import actor.Actor;

/**
 * Sets the acting actor's counter to a fixed value, written to
 * {@link Actor#tickCounter}.
 */
public final class SetValueEffect extends TargetedInput {
  /** Shared serializer instance.
   */
  public static final ActionSerializer FACTORY = new ActionSerializer(5);
  /** Target actor CODE.
   */
  /** Value to set.
   */
  public int value;

  @Override
  public void apply(long tick, World world, Actor actor) {
    if (actor == null) return;
    // The value is stored as given, with no range check.
    actor.tickCounter = this.value;
  }

  @Override
  public byte priority() {
    return 2;
  }

  @Override
  public boolean isValid(World world, Actor actor) {
    // Valid only when the acting actor is the one named by target, with null matching null.
    if(!ArrayUtils.equalsNullSafe(actor, world.actorOf(this.target))) return false;
    return true;
  }

  @Override
  public boolean isAllowed(World world) {
    // Always refused by this check.
    return false;
  }
}
