/*
 * Adds targeted pieces to a squad slot without clearing it first. Each existing target whose
 * current order is not pinned is added when the squad accepts it. isValid checks that the slot
 * exists and maps to the actor, then requires the moving targets to match a single run type.
 */
package effect;

import actor.Actor;
import app.codec.Levels;
import app.codec.RouteState;
import app.ids.IntCode;
import app.model5.Piece;
import codec2.TargetedInput;
import game.mission.World;
import spawn.Squad;

public final class PageTriggerEffect extends TargetedInput {
  public final static EffectCodec FACTORY = new EffectCodec(9);
  
  public long [] targets;
  public int slot;
  public IntCode pageRef;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Squad squad = world.getSquadGroup(pageRef).getSlot(slot);
    
    Piece piece;
    
    RouteState orders;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null) continue;
      
      orders = piece.hasMovement ? piece.orders.currentOrder : null;
      // Pieces without movement count as unpinned and go straight to the canJoin check.
      if(orders == null || !orders.modus.isPin) {
        if(squad.canJoin(piece)) 
          squad.addPiece(world,piece);
      }
    }
  }
  
  @Override
  public byte priority() {
    return 61;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    Squad squad = world.getSquadGroup(pageRef).getSlot(slot);
    if(squad == null || !squad.map.equals(actor)) 
      return false;
    // Starts from the slot's locked type, so a locked squad makes every moving target match it.
    // When no type is locked, the first moving target sets it and later moving targets must agree.
    Levels levelsType = squad.lockedType;
    Piece piece;
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null) 
        continue;
      if(levelsType == null) {
        if(piece.hasMovement) 
          levelsType = piece.movement.getRunType();
      }
      else if(piece.hasMovement && levelsType != piece.movement.getRunType()) 
        return false;
    }
    return true;
  }
  
  @Override
  public int count(World world,long key) {
    return 0;
  }
}
