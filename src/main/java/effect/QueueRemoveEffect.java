/*
 * Subtracts an amount of one model from a piece's rally queue. Only the last entry holding the
 * model is touched: if at least one unit would remain, its count is reduced; otherwise the entry
 * goes back to the world pool and leaves the queue. isValid requires an existing, active, owned,
 * placed piece whose forge is not ctl and lists the model, plus a positive amount.
 */
package effect;

import actor.Actor;
import app.codec.UnitRecord;
import app.ids.IntCode;
import app.model5.Model;
import app.model5.Piece;
import app.math.MathUtil;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;

public final class QueueRemoveEffect extends TargetedInput {
  public final static ActionSerializer FACTORY = new ActionSerializer(16);
  
  public long target;
  public IntCode modelRef;
  public int amount;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    WorldPulse pulse = world.pulse;
    if(pulse != null && pulse.hasBlockingEffectAt(target,actorId,tick)) 
      return;
    
    Piece piece = world.getPiece(target);
    Model model = world.types.getModelById(modelRef);
    
    UnitRecord entry;
    // Searching from the back means the most recently appended entry for the model is reduced. For
    // example, width 5 with amount 3 leaves 2, while width 3 with amount 3 reaches 0 and removes
    // the entry.
    for(int i=piece.rallyQueue.entries.size - 1;i>=0;--i) {
      entry = piece.rallyQueue.getEntry(i);
      if(!model.equals(entry.unit)) 
        continue;
      int remaining = entry.width - amount;
      // Any result of 1 or more keeps the entry, and the early return stops any further matching
      // entries from being reduced.
      if(remaining >= 1) {
        entry.width = (short) MathUtil.clamp(remaining,0,Short.MAX_VALUE);
        return;
      }
      // Nothing left of this entry: give it back to the pool and drop it.
      world.pool.releasePoint(entry);
      piece.rallyQueue.removeAt(i);
      return;
    }
  }
  
  @Override
  public byte priority() {
    return 35;
  }
  
  /**
   * Unlike adding, removal does not check whether the model is buildable or already queued; if no
   * entry matches, apply changes nothing.
   */
  @Override
  public boolean isValid(World world,Actor actor) {
    Piece piece = world.getPiece(target);
    Model model = world.types.getModelById(modelRef);
    if(piece != null && model != null && piece.active && piece.ownership.isOwnedBy(actor) && piece.placed.position.isValid()) {
      if(!piece.forge.ctl && piece.forge.containsIniModel(model) && amount > 0) 
        return true;
    }
    return false;
  }
  
  @Override
  public boolean isReady(long key) {
    return target == key;
  }
  
  @Override
  public int count(World world,long key) {
    return world.pulse.computeDemand(world.getSquadGroup(actorId),false,1,key);
  }
  
  @Override
  public boolean isBlocked(World world,long key) {
    if(!world.pulse.hasBlockingEffectAt(target,actorId,key)) 
      return false;
    return true;
  }
}
