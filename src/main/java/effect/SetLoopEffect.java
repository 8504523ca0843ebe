/*
 * Sets the repeat flag, rallyQueue.active, on each targeted piece that exists, sits at a valid
 * position, is not blocked for this actor at the tick, and whose forge is not ctl. isValid rejects
 * the input when any existing target is inactive or not owned by the actor. Missing targets are
 * skipped in both methods. isReady, count and isBlocked answer per-target scheduling queries.
 */
package effect;

import actor.Actor;
import app.model5.Piece;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;
import app.util.ArrayUtils;

public final class SetLoopEffect extends TargetedInput {
  
  public long [] targets;
  public boolean repeat;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Piece piece;
    
    WorldPulse pulse = world.pulse;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null || !piece.placed.position.isValid()) 
        continue;
      
      if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
        continue;
      
      // Pieces with a ctl forge keep their queue flag unchanged, even though isValid accepted
      // them.
      if(piece.forge.ctl) continue;

      piece.rallyQueue.active = repeat;
    }
  }
  
  @Override
  public byte priority() {
    return 33;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    Piece piece;
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      
      if(piece != null && (!piece.active || !piece.ownership.isOwnedBy(actor))) 
        return false; 
    }
    return true;
  }
  
  @Override
  public boolean isReady(long key) {
    return ArrayUtils.indexOfLong(targets,key) >= 0;
  }
  @Override
  public int count(World world,long key) {
    return world.pulse.computeDemand(world.getSquadGroup(actorId),false,targets.length,key);
  }
  /**
   * Returns true only when every target is blocked; an empty targets array also gives true.
   */
  @Override
  public boolean isBlocked(World world,long key) {
    WorldPulse pulse = world.pulse;
    for(int i=0,len=targets.length;i<len;i++) 
      if(!pulse.hasBlockingEffectAt(targets[i],actorId,key)) 
        return false;
    return true;
  }
}
