package graphics;

/**
 * An image that the renderer can draw from; regions, nine-slice frames and icons are cut from it
 * by pixel coordinates within its size.
 */
public interface Texture {
	int getWidth();

	int getHeight();
}
