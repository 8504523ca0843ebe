package app.math;

/**
 * A point with int coordinates.
 */
public class Point2i {
	public int x;
	public int y;

	public Point2i(int x, int y) {
		this.x = x;
		this.y = y;
	}

}
