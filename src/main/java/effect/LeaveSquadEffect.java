/*
 * Removes each targeted piece that exists, is active and is owned by the actor from the squad its
 * handler points to, skipping pieces with no squad. isValid always accepts and count always
 * returns 0, so all filtering happens in apply, one piece at a time.
 */
package effect;

import actor.Actor;
import app.model5.Piece;
import codec2.TargetedInput;
import game.mission.World;
import spawn.Squad;

public final class LeaveSquadEffect extends TargetedInput {
  
  public long [] targets;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Piece piece;
    Squad squad;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece == null || !piece.active || !piece.ownership.isOwnedBy(actor)) 
        continue;
      
      squad = piece.handler.squad;
      if(squad != null) 
        squad.removePiece(world,piece);
    }
  }
  
  @Override
  public byte priority() {
    return 64;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    return true;
  }
  
  @Override
  public int count(World world,long key) {
    return 0;
  }
}
