/*
 * Constant colour split. It is always active and shifts the red pass left and the blue pass right
 * by bendAmount; a negative bendAmount swaps the sides. Green gets a zero shift so every colour
 * pass has a translate for finishChannel's popTranslate.
 */
package app.color;

import app.error2.ArenaException;
import app.graphics.BatchApi;

public final class BendChroma extends Chroma {
  public final int bendAmount;
  
  public BendChroma(int bendAmount) {
    this.bendAmount = bendAmount;
  }
  
  @Override
  public final byte getType() {
    return BEND;
  }
  
  @Override
  public final boolean isActive(long time) {
    return true;
  }
  
  @Override
  public final void applyChannel(long time, Channel channel, BatchApi spriteBatch)
  {
    switch(channel) {
      case A: break;
      case B: spriteBatch.translate(bendAmount, 0); break;
      case G: spriteBatch.translate(0, 0); break;
      case R: spriteBatch.translate(-bendAmount, 0); break;
      default: throw new ArenaException("Channel not implemented: " + channel, 0);
    }
  }
  
  @Override
  public final void finishChannel(BatchApi spriteBatch)
  {
    spriteBatch.popTranslate();
  }
}
