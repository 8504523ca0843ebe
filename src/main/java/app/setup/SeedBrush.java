/*
 * A brush that carries a fixed long seed alongside the centre position it inherits.
 */
package app.setup;

public final class SeedBrush extends Brush {

	public final long seed;

	public SeedBrush(final long seed) {
		this.seed = seed;
	}

}
