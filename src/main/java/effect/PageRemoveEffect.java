/*
 * Removes each existing targeted piece from the squad slot chosen by pageRef and slot. isValid
 * only checks that the slot exists and its map equals the actor. apply depends on a passing
 * isValid, since it calls into the slot without a null check.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.model5.Piece;
import codec2.TargetedInput;
import game.mission.World;
import spawn.Squad;

public final class PageRemoveEffect extends TargetedInput {
  public final static EffectCodec FACTORY = new EffectCodec(11);
  
  public IntCode pageRef;
  public int slot;
  public long [] targets;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    Squad squad = world.getSquadGroup(pageRef).getSlot(slot);
    
    Piece piece;
    
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      if(piece != null) 
        squad.removePiece(world,piece);
    }
  }
  
  @Override
  public byte priority() {
    return 62;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    Squad squad = world.getSquadGroup(pageRef).getSlot(slot);
    return squad != null && squad.map.equals(actor);
  }
  
  @Override
  public int count(World world,long key) {
    return 0;
  }
}
