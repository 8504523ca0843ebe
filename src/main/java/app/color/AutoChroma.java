/*
 * Drives a timed, randomised split of the red and blue passes. updateState runs a two-phase cycle,
 * active and inactive, and redraws each phase's length and strength from the min/max fields
 * whenever the phase changes. applyChannel turns the position within the active phase into a
 * horizontal offset through the subclass's computeLevel. Both isActive and applyChannel advance
 * the state first, so callers only pass the current time.
 */
package app.color;

import app.error2.ArenaException;
import app.codec2.TypedCodec;
import app.graphics.BatchApi;
import app.math.MathUtil;

public abstract class AutoChroma extends Chroma {
  public static final TypedCodec AUTO_TIMER = new TypedCodec(3);
  
  /**
   * Ranges set by Chroma.parse; when a max is not above its min, the min alone is used. Durations
   * use the same unit as the time passed to updateState.
   */
  public int minOffset = 0;
  public int maxOffset = 0;
  public long minActive = 0;
  public long maxActive = 0;
  public long minInactive = 0;
  public long maxInactive = 0;
  
  public boolean active = false;
  public int currentTarget = 0;
  public long cycleLength = 0;
  /**
   * MIN_VALUE marks a chroma that has never been updated; the first updateState call replaces it.
   */
  public long nextChangeTime = Long.MIN_VALUE;
  
  public abstract byte getVariant();
  public abstract float computeLevel(float step, long innerTime, long totalTime);
  
  @Override
  public final byte getType() {
    return TRIANGLE;
  }

  @Override
  public final boolean isActive(long time) {
    updateState(time);
    return active;
  }

  @Override
  public final void applyChannel(long time, Channel channel, BatchApi spriteBatch)
  {
    updateState(time);
    
    int offset = 0;
    
    if(active)
    {
      // The active phase began at nextChangeTime - cycleLength, so totalTime is the time elapsed
      // in it and step is its fraction; innerTime is that start time.
      long totalTime = time - (nextChangeTime - cycleLength);
      long innerTime = nextChangeTime - cycleLength;
      
      float step = (float)(totalTime) / (float)(cycleLength);

      float scalar = computeLevel(step, innerTime, totalTime);
      
      // With currentTarget 8 and a level of 0.25, offset is round(2.0) = 2, so red shifts 2 left
      // and blue 2 right.
      offset = MathUtil.round(scalar * currentTarget);
    }
    
    switch(channel) {
      case A: break;
      case R: spriteBatch.translate(-offset, 0); break;
      // Green still gets a zero translate so each colour pass has one translate for
      // finishChannel's popTranslate to undo.
      case G: spriteBatch.translate(0, 0); break;
      case B: spriteBatch.translate(offset, 0); break;
      default: throw new ArenaException("Channel not implemented: " + channel, 0);
    }
  }
  
  @Override
  public final void finishChannel(BatchApi spriteBatch)
  {
    spriteBatch.popTranslate();
  }

  public final void updateState(long timeMs) {
    if(nextChangeTime == Long.MIN_VALUE) {
      // With no inactive range the chroma starts active at once; otherwise it starts with an
      // inactive wait.
      if(maxInactive <= 0) { // Active
        active = true;
        currentTarget = minOffset + (maxOffset > minOffset ? MathUtil.randomInt(1 + maxOffset - minOffset) : 0);
        
        cycleLength = minActive + (maxActive > minActive ? MathUtil.randomLong(1 + maxActive - minActive) : 0);
        nextChangeTime = timeMs + cycleLength;
        return;
      }
      else { // Inactive.
        active = false;
        currentTarget = 0;
        
        cycleLength = 0;
        nextChangeTime = timeMs + 
            minInactive + (maxInactive > minInactive ? MathUtil.randomLong(1 + maxInactive - minInactive) : 0);
        return;
      }
    }

    if(active) {
      if(timeMs < nextChangeTime) {
        return;
      }
      
      // An expired active phase starts a fresh active cycle with a new target and length when
      // there is no inactive range, and otherwise switches to inactive.
      if(maxInactive <= 0) { // Active
        currentTarget = minOffset + (maxOffset > minOffset ? MathUtil.randomInt(1 + maxOffset - minOffset) : 0);
        
        cycleLength = minActive + (maxActive > minActive ? MathUtil.randomLong(1 + maxActive - minActive) : 0);
        nextChangeTime = timeMs + cycleLength;
        return;
      }
      else { // Inactive.
        active = false;
        currentTarget = 0;
        
        cycleLength = 0;
        nextChangeTime = timeMs + 
            minInactive + (maxInactive > minInactive ? MathUtil.randomLong(1 + maxInactive - minInactive) : 0);
        return;
      }
    }
    else { // Inactive.
      // An expired inactive wait always leads into a new active phase.
      if(timeMs < nextChangeTime) {
        return;
      }
      
      active = true;
      currentTarget = minOffset + (maxOffset > minOffset ? MathUtil.randomInt(1 + maxOffset - minOffset) : 0);
      
      cycleLength = minActive + (maxActive > minActive ? MathUtil.randomLong(1 + maxActive - minActive) : 0);
      nextChangeTime = timeMs + cycleLength;
      return;
    }
  }
}
