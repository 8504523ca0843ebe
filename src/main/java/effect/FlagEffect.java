/*
 * Sets or clears a forced-order flag on the rally units of each targeted piece, and resets a unit
 * through ResetUnitsAction when its flag changes from true to false. apply walks the target ids
 * and skips pieces that are missing or that the world pulse blocks for this actor at the tick.
 * isValid rejects the whole input if any existing target is inactive or not owned by the actor.
 * isReady, count and isBlocked answer scheduling queries by target id against the same targets
 * array.
 */
package effect;

import actor.Actor;
import app.combat.RallyController;
import app.model5.Piece;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;
import app.util.ArrayUtils;

public final class FlagEffect extends TargetedInput {
  public final static ActionSerializer FACTORY = new ActionSerializer(13);
  
  public long [] targets;
  public Boolean flag;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Piece piece,rallyPiece;
    RallyController rally;
    
    WorldPulse pulse = world.pulse;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null) 
        continue;
      if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
        continue;
      // Only active pieces whose config is flagged are touched; other targets are passed over
      // silently.
      if(piece.active && piece.config.flagged) {
        rally = piece.rally;
        // The flag is stored as the rally override before the null test, so a null flag clears the
        // override and leaves every rally unit's forced flag unchanged.
        if( ( rally.rallyOverride = flag) != null) {
          for(int j=rally.rallyPoints.size - 1;j>=0;--j) {
            rallyPiece = rally.getRallyAt(j);
            // Units without movement, or not visible, keep their forced flag.
            if(!rallyPiece.hasMovement || !rallyPiece.unitInfo.visible) 
              continue;
            boolean oldFlag = rallyPiece.orders.forced;
            // The reset happens only on a true-to-false change: forced true and flag false resets
            // the unit, but forced already false does nothing.
            if( ( rallyPiece.orders.forced = flag) == false && oldFlag) 
              ResetUnitsAction.resetUnit(world,rallyPiece);
          }
        }
      }
    }
  }
  
  @Override
  public byte priority() {
    return 15;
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
   * Returns true only when every target is blocked; one unblocked target gives false, and an empty
   * targets array gives true.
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
