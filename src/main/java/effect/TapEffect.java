package effect;

import actor.Actor;
import codec2.ActorInput;
import game.mission.World;

/** A tap of the player on the map with no pending action. It counts as activity, so the
    actor's idle time starts again; time is the tap's offset that the input carries. */

public final class TapEffect extends codec2.TargetedInput {
  
  public long time;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    if(actor != null) 
      actor.elapsedMs = 0L;
  }
  
  @Override
  public byte priority() {
    return 27;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    return actor != null;
  }
}
