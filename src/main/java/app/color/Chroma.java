/*
 * Base for effects that draw an image once per colour channel, applying a per-channel transform to
 * each pass. parse builds a concrete chroma from a colon-separated token. renderRect and
 * renderPoint ask isActive; when it is true they wrap three draws in beginChannel/endChannel.
 * Those calls push a one-channel colour mask, run the subclass's applyChannel, then undo it with
 * finishChannel and pop the mask. An inactive chroma draws the image once, unchanged.
 */
package app.color;

import app.codec2.TypedCodec;
import app.crash.Diagnostics;
import app.graphics.BatchApi;
import app.pixel.Canvas;
import text.markup.StringUtils;

public abstract class Chroma {
  public final static byte
  BEND = 1,
  TRIANGLE = 2;

  public abstract byte getType();

  /**
   * Token form is chroma-<type>[:fields], matched case-insensitively and by prefix. Null input, an
   * unknown type or any exception while parsing (missing field, bad number) returns null, and
   * every case but null also logs a warning.
   */
  public static Chroma parse(String token)
  {
    if(token != null) {
      String[] fields = StringUtils.splitByChar(StringUtils.toLowerString(token), ':');
      try
      {
        if(fields[0].startsWith("chroma-")) {
          fields[0] = fields[0].substring("chroma-".length());
          if(fields[0].startsWith("void"))
            return IdleChroma.INSTANCE;
          if(fields[0].startsWith("bend"))
            return new BendChroma(Integer.parseInt(fields[1]));
          // Example: "chroma-auto-sinuous:4>12:2000>4000:500>1500" gives a SineCurve with offset
          // 4..12, active 2000..4000 and inactive 500..1500; omitted fields keep the defaults
          // below.
          if(fields[0].startsWith("auto")) {
            AutoChroma chroma;
            // Defaults are offset 8 and active length 3000, with no inactive phase, because a
            // maxInactive of 0 keeps the chroma always active.
            int minOffset = 8;
            int maxOffset = 8;
            long minActive = 3000;
            long maxActive = 3000;
            long minInactive = 0;
            long maxInactive = 0;
            
            // Drops "auto" plus one separator character, so "auto-default" leaves "default".
            fields[0] = fields[0].substring(5);
            
            if(fields[0].startsWith("default"))
              chroma = new DefaultChroma();
            else if(fields[0].startsWith("sinuous"))
              chroma = new SineCurve();
            else if(fields[0].startsWith("simplex"))
              chroma = new SimplexChroma();
            else if(fields[0].startsWith("complex")) {
              // Only the complex variant raises the default offset, to 32.
              minOffset = 32; maxOffset = 32;
              chroma = new ComplexChroma();
            }
            else {
              Diagnostics.logWarnMessage("Invalid chroma auto: \"" + token + "\".");
              return null;
            }
            
            // Each field is "min>max" or a single value used for both.
            if(fields.length >= 2) {
              String str = fields[1];
              int index;

              index = str.indexOf('>');
              // Without '>' the same value fills both min and max: "6" gives 6..6 and "2>9" gives
              // 2..9.
              minOffset = Integer.parseInt(index >= 0 ? str.substring(0, index) : str);
              
              index = str.indexOf('>');
              maxOffset = Integer.parseInt(index >= 0 ? str.substring(index+1) : str);
              
              if(fields.length >= 3) {
                str = fields[2];
                
                index = str.indexOf('>');
                minActive = Long.parseLong(index >= 0 ? str.substring(0, index) : str);
                
                index = str.indexOf('>');
                maxActive = Long.parseLong(index >= 0 ? str.substring(index+1) : str);
                
                if(fields.length >= 4) {
                  str = fields[3];
                  
                  index = str.indexOf('>');
                  minInactive = Long.parseLong(index >= 0 ? str.substring(0, index) : str);
                  
                  index = str.indexOf('>');
                  maxInactive = Long.parseLong(index >= 0 ? str.substring(index+1) : str);
                }
              }
            }
            
            chroma.minOffset = minOffset;
            chroma.maxOffset = maxOffset;
            chroma.minActive = minActive;
            chroma.maxActive = maxActive;
            chroma.minInactive = minInactive;
            chroma.maxInactive = maxInactive;
            
            return chroma;
          }
          
          Diagnostics.logWarnMessage("Invalid chroma type: \"" + token + "\".");
        }
        else Diagnostics.logWarnMessage("Invalid chroma string: \"" + token + "\".");
      }
      catch(Exception e) {
        Diagnostics.logWarnException("Error parsing chroma string: \"" + token + "\".", e);
      }
    }
    return null;
  }

  public abstract boolean isActive(long time);
  public abstract void applyChannel(long time, Channel channel, BatchApi spriteBatch);
  public abstract void finishChannel(BatchApi spriteBatch);
  
  public static final TypedCodec SHARED_TIMER = new TypedCodec(1);
  
  /**
   * When active, draws three passes through beginChannel/endChannel, each writing only one of R,
   * G, B; when inactive, draws once plainly. A null image draws nothing.
   */
  public final void renderRect(Canvas image, BatchApi batch, int xOffset, int yOffset, int segmentWidth, int segmentHeight, long timeMs)
  {
    if(image == null)
      return;

    if(isActive(timeMs))
    {
      beginChannel(timeMs, Channel.R, batch);
      image.drawRegionTimed(batch, xOffset, yOffset, segmentWidth, segmentHeight, timeMs);
      endChannel(timeMs, Channel.R, batch);
      
      beginChannel(timeMs, Channel.G, batch);
      image.drawRegionTimed(batch, xOffset, yOffset, segmentWidth, segmentHeight, timeMs);
      endChannel(timeMs, Channel.G, batch);
      
      beginChannel(timeMs, Channel.B, batch);
      image.drawRegionTimed(batch, xOffset, yOffset, segmentWidth, segmentHeight, timeMs);
      endChannel(timeMs, Channel.B, batch);
    }
    else {
      image.drawRegionTimed(batch, xOffset, yOffset, segmentWidth, segmentHeight, timeMs);
    }
  }
  
  /**
   * Same pass structure as renderRect, for an image drawn at a single point.
   */
  public final void renderPoint(Canvas image, BatchApi batch, int xOffset, int yOffset, long timeMs)
  {
    if(image == null)
      return;

    if(isActive(timeMs))
    {
      beginChannel(timeMs, Channel.R, batch);
      image.drawTimedAt(batch, xOffset, yOffset, timeMs);
      endChannel(timeMs, Channel.R, batch);
      
      beginChannel(timeMs, Channel.G, batch);
      image.drawTimedAt(batch, xOffset, yOffset, timeMs);
      endChannel(timeMs, Channel.G, batch);
      
      beginChannel(timeMs, Channel.B, batch);
      image.drawTimedAt(batch, xOffset, yOffset, timeMs);
      endChannel(timeMs, Channel.B, batch);
    }
    else {
      image.drawTimedAt(batch, xOffset, yOffset, timeMs);
    }
  }
  
  public final void beginChannel(long time, Channel channel, BatchApi spriteBatch)
  {
    // Alpha only logs a debug note; the mask is still pushed, with alpha writes enabled and no
    // colour channel.
    if(channel == Channel.A)
      Diagnostics.logDebug("Chroma: we shouldn't push Alpha.");
    
    // Alpha writes stay on in every pass; only the named colour channel is enabled.
    spriteBatch.pushColorMask(true, channel == Channel.R, channel == Channel.G, channel == Channel.B);
    
    applyChannel(time, channel, spriteBatch);
  }
  
  public final void endChannel(long time, Channel channel, BatchApi spriteBatch)
  {
    if(channel == Channel.A)
      Diagnostics.logDebug("Chroma: we shouldn't push Alpha.");
      
    // Undoes the subclass transform before popping the mask, the reverse of beginChannel's order.
    finishChannel(spriteBatch);
    spriteBatch.popColorMask();
  }
}
