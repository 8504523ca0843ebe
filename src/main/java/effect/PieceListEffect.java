package effect;

import actor.Actor;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** An effect on every listed piece that it applies to and that no effect blocks at the tick;
    only the actor's own pieces may be listed. */

public abstract class PieceListEffect extends TargetedInput {
  
  public long [] targets;
  
  /** Whether the effect acts on the piece. */
  protected abstract boolean appliesTo(Piece piece);
  
  /** Acts on one piece. */
  protected abstract void applyTo(Piece piece);
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Piece piece;
    
    WorldPulse pulse = world.pulse;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null || !appliesTo(piece)) 
        continue;
      if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
        continue;
      
      applyTo(piece);
    }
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
