package app.grid;

/**
 * How far a search around a unit reaches, in cells.
 */
public final class Reach {
	public final int radius;

	public Reach(int radius) {
		this.radius = radius;
	}
}
