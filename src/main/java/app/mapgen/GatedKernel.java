/*
 * Gives full weight 1 while the gate world's state is active; otherwise the DistanceKernel weight
 * times 5, capped at 1, which saturates everywhere but the outer fifth of the radius.
 */
package app.mapgen;

import game.mission.World;

public final class GatedKernel extends DistanceKernel {

	public final World gate;

	public GatedKernel(final int w, final int h, final World gate) {
		super(h, w);
		this.gate = gate;
	}

	@Override
	public final float weight(final float x, final float y) {
		if (this.gate.state.isActive()) {
			return 1f;
		}
		float k = super.weight(x, y) * 5f;
		return k > 1f ? 1f : k;
	}

}
