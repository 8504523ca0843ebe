package effect;

import actor.Actor;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** Sets or clears the pending passive flag on the rally of every listed piece that the
    actor owns. */

public final class SetPassiveFlagEffect extends TargetedInput {
  
  public long [] targets;
  public boolean passive;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Piece piece;
    
    WorldPulse pulse = world.pulse;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null || piece.rally == null) 
        continue;
      if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
        continue;
      
      piece.rally.passivePending = passive;
    }
  }
  
  @Override
  public byte priority() {
    return 24;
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
