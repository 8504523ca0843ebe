/*
 * Weighs every point 1 whatever the shape value, since each branch of the switch returns 1.
 */
package app.mapgen;

import app.crash.Kernel;

public final class FullKernel extends Kernel {

	public final int shape;

	public FullKernel(final int shape) {
		this.shape = shape;
	}

	@Override
	public final float weight(final float x, final float y) {
		switch (this.shape) {
			case 0: {
				return 1f;
			}
			case 1: {
				return 1f;
			}
			default: {
				return 1f;
			}
		}
	}

}
