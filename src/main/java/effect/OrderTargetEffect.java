/*
 * Points targeted pieces at a TargetRef. Before turn 13, every existing, unblocked target takes it
 * as its rally point. From turn 13 on, only active, owned, unblocked pieces are handled: a
 * reachable rally point is set, and failing that a targetable weapon may aim at the order. isValid
 * makes its ownership and reachability checks only before turn 13 and accepts anything later.
 * isReady, count and isBlocked use the targets array as the other targeted effects do.
 */
package effect;

import actor.Actor;
import app.codec.TargetRef;
import codec.TargetMode;
import app.model5.Piece;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;
import app.util.ArrayUtils;

public final class OrderTargetEffect extends TargetedInput {
  
  public long [] targets;
  public TargetRef order;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Piece piece;
    
    WorldPulse pulse = world.pulse;
    
    // Before turn 13 the rally always takes the target, without ownership checks.
    if(world.state.turn < 13) {
      for(int i=0,len=targets.length;i<len;i++) {
        piece = world.getPiece(targets[i]);
        if(piece == null) 
          continue;
        if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
          continue;
        piece.rally.setRallyPoint(world,order);
      }
      return;
    }
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      // Pieces failing these checks are skipped one by one rather than rejecting the input,
      // because isValid no longer checks them at this turn.
      if(piece == null || !piece.active || !piece.ownership.isOwnedBy(actor)) 
        continue;
      if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
        continue;
      
      // A reachable rally point takes precedence, and aiming is tried only when the rally cannot
      // reach the order.
      if(piece.active && piece.rally.isRallyReachable(world,order)) 
        piece.rally.setRallyPoint(world,order);
      else if(piece.hasWeapon && piece.weapon.targetMode.targetable) {
        boolean canAim;
        // With a location, aiming depends on the aim reaching it. With only a set reference, the
        // aim's owning piece needs a free-aim weapon not in SELF mode and no movement. An unset
        // order never aims.
        if(order.hasLocation()) 
          canAim = piece.aim.canReach(order.getLocation(world));
        else if(order.isSet()) {
          Piece owner = piece.aim.piece;
          canAim = owner.weapon.targetMode != TargetMode.SELF && owner.weapon.freeAim && !owner.hasMovement;
        }
        else canAim = false;
        
        if(canAim) 
          piece.aim.aimAt(world,order);
      }
    }
  }
  
  @Override
  public byte priority() {
    return 16;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    // Any one existing target that is inactive, not owned, or unable to reach the order rejects
    // the whole input; missing targets are ignored.
    if(world.state.turn < 13) {
      Piece piece;
      for(int i=0,len=targets.length;i<len;i++) {
        piece = world.getPiece(targets[i]);
        
        if(piece != null && (!piece.active || !piece.ownership.isOwnedBy(actor) || !piece.active || !piece.rally.isRallyReachable(world,order))) 
          return false;
      }
      return true;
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
  @Override
  public boolean isBlocked(World world,long key) {
    WorldPulse pulse = world.pulse;
    for(int i=0,len=targets.length;i<len;i++) 
      if(!pulse.hasBlockingEffectAt(targets[i],actorId,key)) 
        return false;
    return true;
  }
}
