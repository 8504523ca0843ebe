package app.film;

import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.Canvas;

/**
 * A drawable picture (avatar, portrait, placeholder) that can apply itself to a bitmap and hand
 * out an independent copy.
 */
public interface Picture extends Canvas {

	/**
	 * Applies the picture to the bitmap, using the given pixel data.
	 */
	void applyTransform(Bitmap bitmap, ByteImage byteImage);

	/**
	 * Applies the picture to the bitmap.
	 */
	void applyFilter(Bitmap bitmap);

	/**
	 * An independent copy.
	 */
	Picture toHolder();
}
