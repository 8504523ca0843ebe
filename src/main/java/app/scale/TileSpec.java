/*
 * Mutable record of a tile's mode, three dimensions, deadline and precomputed area. create sets
 * the deadline to Long.MAX_VALUE and attaches a QuantSettings entry built from Long.MAX_VALUE.
 */
package app.scale;

import galvorio.QuantSettings;

public final class TileSpec {

  public long deadline;
  public int mode;
  
  public int width;
  public int depth;
  public int height;
  public long area;  // width * 2 * height, or Long.MAX_VALUE if a side is unbounded

  public QuantSettings cacheEntry;

  public static TileSpec create(int mode, int width, int depth, int height) {
    TileSpec result = new TileSpec();
    
    result.deadline = Long.MAX_VALUE;
    result.mode = mode;    
    result.width = width;
    result.depth = depth;
    result.height = height;        
    // The 2l literal makes the product long, so large sides cannot overflow int; depth is not part
    // of it. For example, width 100 and height 50 give 10000. A width or height equal to
    // Integer.MAX_VALUE gives Long.MAX_VALUE.
    result.area = ((width < Integer.MAX_VALUE) && (height < Integer.MAX_VALUE)) ? width * 2l * height : Long.MAX_VALUE;
    
    result.cacheEntry = QuantSettings.of(Long.MAX_VALUE);
    
    return result;
  }
  
}
