package effect;

import actor.Actor;
import app.ids.IntCode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** Sets the piece that a player targets; a null target id clears it. */

public final class TargetEffect extends TargetedInput {
  
  public IntCode playerId;
  public Long targetId;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Actor player = world.getActor(playerId);
    if(player == null) 
      return;
    // A key of 0 means no target, as Actor.getTarget reads it.
    player.targetKey = targetId != null ? targetId.longValue() : 0L;
  }
  
  @Override
  public byte priority() {
    return 28;
  }
  
  /** Only the player itself may change its target. */
  @Override
  public boolean isValid(World world,Actor actor) {
    return ArrayUtils.equalsNullSafe(actor,world.getActor(playerId));
  }
}
