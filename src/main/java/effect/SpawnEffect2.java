/*
 * Triggers each targeted piece the steer filter allows: it spends its charge, fires its owner's
 * react notices and destroys it depending on the turn. When run in a sub-world with levels set, it
 * also collects empty track nodes per level and per step, then enqueues them as frames on the root
 * world's pulse. Targets are walked from last to first, skipping missing and blocked pieces.
 * levels holds packed timer/delay pairs, ids holds one base id per level, and isStore reports true
 * whenever levels is set.
 */
package effect;

import actor.Actor;
import app.collect.ObjectList;
import app.model5.Model;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.timeline2.Frame;
import app.timeline2.LongPair;
import app.timeline2.TrackNode;
import app.ui13.GameBase;
import codec2.TargetedInput;
import game.GameState;
import game.mission.World;
import spawn.SteerMode;
import app.codec.Vec3i;
import app.codec.Notice;
import app.util.ArrayUtils;

public final class SpawnEffect2 extends TargetedInput {
  public final static ActionSerializer FACTORY = new ActionSerializer(14);
  
  public long [] targets;
  public int [] levels;
  public long [] ids;
  
  @Override
  public void apply(long tick,World world,Actor actor) {
    GameState state = world.state;
    SteerMode steer = state.route.filter;
    
    Piece piece;
    
    World root = world.getRootWorld();
    WorldPulse pulse = world.pulse;
    
    ObjectList[][] timesTotal = null;
    // Collection happens only outside the root world, with 10 step slots per level; in the root
    // world timesTotal stays null and no frames are built.
    if(world != root) {
      if(levels != null) 
        timesTotal = new ObjectList[levels.length][10];
    }
    
    int roster = world.getTurnCount();
    for(int i=targets.length-1;i>=0;--i) {
      piece = world.getPiece(targets[i]);
      if(piece == null) continue;
      if(pulse != null && pulse.hasBlockingEffectAt(piece.id,actorId,tick)) 
        continue;
      
      if(steer.isAllowed(actor,piece)) {
        if(piece.active && piece.handler.isDetachable()) {
          // Charge, notices and node collection apply only to active, detachable pieces.
          if(piece.hasAmmo) piece.charge.charge -= piece.validator.tntReactUsage;
          
          Notice [] cycleNotices = piece.handler.owner.validator.tntReacts;
          for(int k=0,len=cycleNotices.length;k<len;++k) 
            world.applyEffect(roster,cycleNotices[k],piece.handler.owner);
          
          if(timesTotal != null) {
            int reactCycleTime = piece.validator.tntReactTimer;
            if(reactCycleTime != 0) {
              int reactDuration = piece.validator.tntReactDelay;
              // Same packing as the levels entries: timer in the high 16 bits, delay in the low 16 bits.
              int reactData = (reactCycleTime & 0xffff) << 16 | (reactDuration & 0xffff);
              
              int total = piece.validator.tntReactTotal;
              Model model = piece.validator.tntReactModel;
                            
              int type = -1;
              // type is the index of the first levels entry equal to reactData. With no match it
              // stays -1, and the piece adds no nodes.
              for(int j=0;j<levels.length;++j) {
                if(reactData == levels[j]) {
                  type = j;
                  break;
                }
              }

              if(type >= 0) {
                Vec3i movement = world.pool.obtainRect();
                movement.set(0,0,0);
                
                ObjectList [] typeTimes = timesTotal[type];
                
                ObjectList times;
                // One empty track node is added per step from 0 to total-1, all built with the
                // same zero vector. typeTimes has 10 slots, so total must be at most 10.
                for(int j=0;j<total;j++) {
                  times = typeTimes[j];
                  if(times == null) {
                    times = typeTimes[j] = new ObjectList(targets.length,true);
                  }
                  times.add(TrackNode.createEmpty(world,movement,model,piece));
                }
                world.pool.releaseRect(movement);
              }
            }
          }
          // From turn 10 on, only active, detachable pieces whose validator sets tntErase are
          // destroyed. Before turn 10, the check below destroys every allowed piece, even an
          // inactive or non-detachable one.
          if(state.turn >= 10) {
            if(piece.validator.tntErase)
              world.destroyPiece(piece,true);
          }
        }
        if(state.turn < 10) {
          world.destroyPiece(piece,true);
        }
      }
    }
    if(timesTotal != null) {
      ObjectList times;
      long timeStart,timeDelta;
      
      ObjectList [] typeTimes;
      Frame frame;
      int scale;
      
      for(int j,i=0;i<timesTotal.length;++i) {
        typeTimes = timesTotal[i];
        
        scale = levels[i];
        // Decoding puts the low 16 bits (delay) in the start and the high 16 bits (timer) in the
        // step, each times 1000. For example, entry 196610 (timer 3, delay 2) gives timeStart 2000
        // and timeDelta 3000. The short cast sign-extends, so halves of 0x8000 or more become
        // negative.
        timeStart = (short) (scale & 0xffff) * 1000L;
        timeDelta = (short) ((scale >> 16) & 0xffff) * 1000L;
        // A frame is enqueued for every slot of every level, even an empty one, which gets a
        // zero-length node array.
        for(j=0;j<typeTimes.length;j++) {
          times = typeTimes[j];
          
          // The frame id is the level's base id plus the step. The start is owner turns plus
          // (timeStart + j*timeDelta)/span; with the values above, j=1 and span 1000 add
          // (2000+3000)/1000 = 5 turns. The duration argument comes from the pulse's current tick.
          LongPair id = new LongPair(ids[i] + j);
          int index = pulse.worldIndex;
          long startTime = state.owner.turns + (timeStart + j * timeDelta) / state.ownerInfo.span;
          long duration = pulse.currentTick();
          TrackNode [] nodes;
          if(times != null) {
            nodes = new TrackNode[times.size];
            times.copyTo(nodes);
          }
          else nodes = new TrackNode[0];
          
          frame = Frame.create(id,index,startTime,duration,actorId,nodes);
          root.pulse.enqueueTransition(frame);
        }
      }
    }
  }
  
  
  @Override
  public byte priority() {
    return 13;
  }
  
  @Override
  public boolean isValid(World world,Actor actor) {
    Piece piece;
    for(int i=0,len=targets.length;i<len;i++) {
      piece = world.getPiece(targets[i]);
      
      // Any existing target that is inactive or not triggerable rejects the whole input; missing
      // targets are ignored.
      if(piece != null && (!piece.active || !piece.handler.isTriggerable()))                                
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
  
  @Override
  public boolean isStore() {
    return levels != null;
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
