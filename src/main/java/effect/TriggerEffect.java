package effect;

import actor.Actor;
import app.codec.TargetRef;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** Sets the rally point of every listed piece that has rallies enabled to the target: a
    piece, or a plain position when the target's id is 0. */

public final class TriggerEffect extends TargetedInput {
  
  public long [] targets;
  public TargetRef target;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Piece piece;
    
    WorldPulse pulse = world.pulse;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null || piece.rally == null || !piece.rally.rallyEnabled) 
        continue;
      if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
        continue;
      
      piece.rally.rallyTarget.copyFrom(target);
    }
  }
  
  @Override
  public byte priority() {
    return 26;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    Piece piece;
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      
      if(piece != null && !piece.ownership.isOwnedBy(actor)) 
        return false; 
    }
    return true;
  }
  
  @Override
  public boolean isReady(long key) {
    return ArrayUtils.indexOfLong(targets,key) >= 0;
  }
  
  @Override
  public boolean isBlocked(World world,long key) {
    WorldPulse pulse = world.pulse;
    for(int i=0,len=targets.length;i<len;i++) 
      if(!pulse.hasBlockingEffectAt(targets[i],actorId,key)) 
        return false;
    return true;
  }
}
