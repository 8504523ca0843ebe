package app.bitmap;

import graphics.Texture;

/**
 * An image held by the renderer, of a fixed size in pixels: the backend creates it as a drawing
 * target, and a texture that was loaded as a bitmap can be read as one.
 */
public abstract class Bitmap implements Texture {
	public final int width;
	public final int height;

	public Bitmap(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
