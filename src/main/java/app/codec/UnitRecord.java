/*
 * A plain data holder that ties a Model to start and end ticks and a size; its getters widen the
 * short width and height to int.
 */
package app.codec;

import app.model5.Model;

public final class UnitRecord
{
  public final static TypeCodec CACHE=new TypeCodec(6);

  public Model unit;
  public long startTick;
  public long endTick;
  public short width;
  public short height;
  
  public Model getUnit()
  {
    return unit;
  }
  
  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }
}
