package app.images;

/**
 * The size of an image that an editor shows or that a page was made from; a negative size means
 * that it is not known.
 */
public final class ImageInfo {
	public int width;
	public int height;
}
