package app.film;

import app.pixel.Bitmap;
import app.pixel.ByteImage;

/**
 * Image data (a film or a pict) that paints itself onto a bitmap, takes a new picture from one,
 * and copies itself.
 */
public interface Paintable {

	/**
	 * Paints the image onto the bitmap, using the given pixel data.
	 */
	void paintOn(Bitmap bitmap, ByteImage image);

	/**
	 * Replaces the picture with the content of the bitmap.
	 */
	void setPicture(Bitmap pixmap);

	/**
	 * An independent copy.
	 */
	Paintable copy();
}
