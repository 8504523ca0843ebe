/*
 * Removes the unmoved pieces from one squad slot chosen by pageRef and slot. isValid requires the
 * slot to exist, map to the actor and hold at least one piece, so an empty slot rejects the input
 * before apply runs.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import codec2.TargetedInput;
import game.mission.World;
import spawn.Squad;

public final class PageResetEffect extends TargetedInput {
  public final static EffectCodec FACTORY = new EffectCodec(12);
  
  public IntCode pageRef;
  public int slot;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    world.getSquadGroup(pageRef).getSlot(slot).removeUnmoved(world);
  }
  
  @Override
  public byte priority() {
    return 63;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    Squad squad = world.getSquadGroup(pageRef).getSlot(slot);
    return squad != null && squad.map.equals(actor) && squad.pieces.size != 0;
  }
  
  @Override
  public int count(World world,long key) {
    return 0;
  }
}
