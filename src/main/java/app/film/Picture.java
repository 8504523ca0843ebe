package app.film;

import app.pixel.Bitmap;
import app.pixel.Canvas;

/**
 * A drawable picture (avatar, portrait, placeholder) that can apply itself to a bitmap and hand
 * out an independent copy (the Paintable operations).
 */
public interface Picture extends Canvas, Paintable {

	Bitmap getBitmap();

	byte[] getBytes();
}
