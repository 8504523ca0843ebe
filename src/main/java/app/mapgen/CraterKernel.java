/*
 * Shapes a crater from the DistanceKernel capsule weight plus a disc of radius size·14/128 around
 * the point (x, y); inside the disc each mode replaces the capsule value with a ring profile.
 */
package app.mapgen;

public final class CraterKernel extends DistanceKernel {

	public final int mode;

	public final float x;
	public final float y;
	public final int size;
	public CraterKernel(
		final int size,
		final int width,
		final float x,
		final float y,
		final int mode
	) {
		// The size becomes the capsule's length h and width its w.
		super(width, size);
		this.mode = mode;
		this.size = size;
		this.x = x;
		this.y = y;
	}

	@Override
	public final float weight(float x, float y) {
		final int size = this.size;
		final float y2 = this.y;
		final float x2 = this.x;
		switch (this.mode) {
			case 0: {
				float weight = 1f - super.weight(x, y);
				final float fx = x2 - x;
				final float fy = y2 - y;
				final float fd = (float) Math.sqrt(fy * fy + fx * fx);
				// For size 128 the disc radius is 14; at distance 7, ring is 0.5 and the shape is
				// 1 - 2·0.25 = 0.5, reaching 0 near ring 0.707 and clamped there.
				final float ringBound = size * (14f / 128f);
				if (fd < ringBound) {
					final float ring = fd / ringBound;
					final float ringShape = 1f - ring * 2f * ring;
					weight = ringShape < 0f ? 0f : ringShape;
				}
				return weight;
			}
			default: {
				float esq = super.weight(x, y);
				float skrt = (float) Math.sqrt(esq);
				final float fx = x2 - x;
				final float fy = y2 - y;
				final float fd = (float) Math.sqrt(fy * fy + fx * fx);
				final float ringBound = size * (14f / 128f);
				// Inside the disc the weight rises as ring squared, from 0 at the centre to 1 at
				// the rim, 0.25 at half the radius.
				if (fd < ringBound) {
					final float ring = (fd / ringBound);
					final float flood = ring * ring;
					skrt = flood;
				}
				return skrt;
			}
		}
	}

}
