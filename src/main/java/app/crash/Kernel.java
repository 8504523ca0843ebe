package app.crash;

/**
 * A height-field kernel for the map generator: a weight from 0 to 1 for each point of the map,
 * which the generator mixes with noise to decide where land is.
 */
public abstract class Kernel {

	/**
	 * The weight at the point (x, y), in map cells.
	 */
	public abstract float weight(float x, float y);

	/**
	 * The weight of the cell at column x and row y.
	 */
	public final float sample(int x, int y) {
		return weight(x, y);
	}
}
