package app.setup;

/**
 * Brush with a fixed width and height, set once at construction.
 */
public final class SizedBrush extends Brush {

	public final int w,
		h;

	/**
	 * The grid cell that the brush marks.
	 */
	public int x, y;

	public SizedBrush(final int w, final int h) {
		this.w = w;
		this.h = h;
	}

}
