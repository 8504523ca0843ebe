/*
 * Combines two packed colours into one; also holds shared MultiHandler constants built with 6
 * through 10.
 */
package app.color;

import app.editor3.MultiHandler;

public interface BlendFilter {
  int blend(int a, int b);
  
  MultiHandler
    BLEND_MODE_6 = new MultiHandler(6),
    BLEND_MODE_7 = new MultiHandler(7),
    BLEND_MODE_8 = new MultiHandler(8),
    BLEND_MODE_9 = new MultiHandler(9),
    BLEND_MODE_10 = new MultiHandler(10);
}
