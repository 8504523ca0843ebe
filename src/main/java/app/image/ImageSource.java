package app.image;

import app.pixel.CanvasBase;
import app.scale.ScaleConfig;

/**
 * An image of a known pixel size that can be drawn scaled and in regions, such as the strip a view
 * cuts into equal tiles.
 */
public abstract class ImageSource extends CanvasBase implements ScaleConfig {
	/** Width of the image in pixels. */
	public final int width;
	/** Height of the image in pixels. */
	public final int height;

	public ImageSource(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth5() {
		return this.width;
	}

	@Override
	public int getHeight5() {
		return this.height;
	}
}
