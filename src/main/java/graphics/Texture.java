package graphics;

import app.pixel.ExtendedCanvas;
import resources.Releasable;

/**
 * An image that the renderer can draw from; regions, nine-slice frames and icons are cut from it
 * by pixel coordinates within its size, and it is released once nothing draws it any more.
 */
public interface Texture extends ExtendedCanvas, Releasable {
}
