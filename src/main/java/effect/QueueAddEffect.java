/*
 * Adds an amount of one model to a piece's rally queue. The amount merges into an existing entry
 * for the model, or a pooled entry is appended when the queue is under its limit, or, if the queue
 * is full and toFront is set, the last entry is recycled. With toFront, the model's entry then
 * ends at index 0. isValid needs an existing, active, owned, placed piece whose forge is not ctl
 * and lists the model, a buildable generated model, a positive amount, and either an existing
 * entry or toFront.
 */
package effect;

import actor.Actor;
import app.codec.UnitRecord;
import app.collect.ObjectList;
import app.ids.IntCode;
import app.model5.Model;
import app.model5.Piece;
import app.math.MathUtil;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;

public final class QueueAddEffect extends TargetedInput {
  public final static ActionSerializer FACTORY = new ActionSerializer(17);
  
  public long target;
  public IntCode modelRef;
  public long source;
  public long destination;
  public int amount;
  public boolean toFront;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    WorldPulse pulse = world.pulse;
    // A blocked input does nothing at all, not even the reordering below.
    if(pulse != null && pulse.hasBlockingEffectAt(target,modelRef,tick)) 
      return;
    
    Piece piece = world.getPiece(target);
    Model model = world.types.getModelById(modelRef);
    
    UnitRecord entry;
    // size is read once before the search, so the capacity test below uses the queue length on
    // entry.
    int size = piece.rallyQueue.entries.size;
    boolean found = false;
    for(int i=0;i<size;i++) {
      entry = piece.rallyQueue.getEntry(i);
      if(model.equals(entry.unit)) {
        // Merged counts saturate to the range 0 to Short.MAX_VALUE so the short cast cannot wrap;
        // for example, width 32760 plus amount 20 stays at 32767.
        entry.width = (short) MathUtil.clamp(entry.width + amount,0,Short.MAX_VALUE);
        found = true;
        break;
      }
    }
    
    if(!found) {
      // iniQueue caps the number of distinct entries. A new model is appended only below that cap,
      // and a full queue without toFront drops the add.
      if(size < piece.forge.iniQueue) {
        entry = world.pool.obtainPoint();
        entry.unit = model;
        entry.startTick = source;
        entry.endTick = destination;
        entry.width = (short) MathUtil.clamp(amount,0,Short.MAX_VALUE);
        ObjectList entries = piece.rallyQueue.entries;
        entries.insert(entries.size,entry);
      }
      else if(toFront) {
        // Queue is full: reuse the last entry and move it to the front.
        int last = size - 1;
        entry = piece.rallyQueue.getEntry(last);
        entry.unit = model;
        entry.startTick = source;
        entry.endTick = destination;
        entry.width = (short) MathUtil.clamp(amount,0,Short.MAX_VALUE);
        entry.height = (short) MathUtil.clamp(0,0,Short.MAX_VALUE);
        piece.rallyQueue.removeAt(last);
        piece.rallyQueue.entries.insert(0,entry);
      }
    }
    
    // Moves the model's entry to the front when it is not already there, searching from index 1
    // onward for the merged or appended entry.
    if(toFront && !model.equals(piece.rallyQueue.getEntry(0).unit)) {
      entry = null;
      UnitRecord other;
      for(int i=1;i<piece.rallyQueue.entries.size;i++) {
        other = piece.rallyQueue.getEntry(i);
        if(model.equals(other.unit)) {
          piece.rallyQueue.removeAt(i);
          entry = other;
          break;
        }
      }
      piece.rallyQueue.entries.insert(0,entry);
    }
  }
  
  @Override
  public byte priority() {
    return 34;
  }
  
  /**
   * isValid requires either an existing queue entry for the model or toFront, so a plain add of a
   * model not yet queued is rejected here.
   */
  @Override
  public boolean isValid(World world,Actor actor) {
    Piece piece = world.getPiece(target);
    Model model = world.types.getModelById(modelRef);
    if(piece != null && model != null && model.isGen && model.buildInfo.canBuildFor(world,actor,false) 
        && piece.active && piece.ownership.isOwnedBy(actor) && piece.placed.position.isValid()) {
      if(!piece.forge.ctl && piece.forge.containsIniModel(model) && (piece.rallyQueue.contains(model) || toFront) && amount > 0) 
        return true;
    }
    return false;
  }
  
  /**
   * isReady matches only the single target id.
   */
  @Override
  public boolean isReady(long key) {
    return target == key;
  }
  
  @Override
  public int count(World world,long key) {
    return world.pulse.computeDemand(world.getSquadGroup(modelRef),false,1,key);
  }
  
  @Override
  public boolean isBlocked(World world,long key) {
    if(!world.pulse.hasBlockingEffectAt(target,modelRef,key)) 
      return false;
    return true;
  }
}
