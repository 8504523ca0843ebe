package app.scale;

import app.events.Startable;
import app.pixel.ExtendedCanvas;
import app.pixel.Sized;

public interface ScaleConfig extends Sized, ExtendedCanvas, Startable, graphics.Texture {

  /**
   * Mode used when none is configured.
   */
  public static final ScaleMode DEFAULT_MODE = ScaleMode.SMOOTH;

  /**
   * Gives back one reference to the pixels; the last one frees them.
   */
  void release();
  
}
