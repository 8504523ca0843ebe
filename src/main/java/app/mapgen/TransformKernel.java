/*
 * Mode 0 inverts the DistanceKernel weight to 1 - w; any other mode takes its square root, which
 * lifts mid values, so 0.25 becomes 0.5.
 */
package app.mapgen;

public final class TransformKernel extends DistanceKernel {

	public final int mode;

	public TransformKernel(final int w, final int h, final int mode) {
		super(w, h);
		this.mode = mode;
	}

	@Override
	public final float weight(final float x, final float y) {
		switch (this.mode) {
			case 0: {
				return 1f - super.weight(x, y);
			}
			default: {
				return (float) Math.sqrt(super.weight(x, y));
			}
		}
	}

}
