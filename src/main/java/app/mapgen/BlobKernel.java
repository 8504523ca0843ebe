/*
 * Weighs a point by how near it lies to one central blob and four corner blobs; each blob the
 * point falls inside adds sqrt(1 - d/r), and the sum is capped at 1.
 */
package app.mapgen;

import app.crash.Kernel;

public final class BlobKernel extends Kernel {

	public final int w,
		h;

	public BlobKernel(final int w, final int h) {
		this.w = w;
		this.h = h;
	}

	@Override
	public final float weight(float x, float y) {
		int w; int h;
		// Swaps the axes when wider than tall, so w is always the shorter side, which sets both
		// blob radii.
		if (this.w > this.h) {
			final float xt = x;
			final float yt = y;
			y = xt;
			x = yt;
			w = this.h;
			h = this.w;
		} else {
			w = this.w;
			h = this.h;
		}
		float unNormalized = w / 5f;
		float normalized = w / 1.6f;
		final float dx = x - h / 2f;
		final float dy = y - w / 2f;
		float squaredDist = dx * dx + dy * dy;
		final float distMain = (float) Math.sqrt(squaredDist);
		float dist = 0.0f;
		if (distMain < unNormalized)
			dist += (float) Math.sqrt(1.0f - distMain / unNormalized);
		// one blob at each of the four corners
		for (int i = 0; i < 4; i++) {
			// Bit 0 of i picks the left or right edge and bit 1 the top or bottom, so i from 0 to
			// 3 visits (0,0), (h-1,0), (0,w-1) and (h-1,w-1).
			float innerX = i & 1;
			float xTranslation = innerX * (h - 1);
			final float cornerX = x - xTranslation;
			float yTranslation = (i >> 1) * (w - 1);
			final float cornerY = y - yTranslation;
			squaredDist = cornerX * cornerX + cornerY * cornerY;
			squaredDist = (float) Math.sqrt(squaredDist);
			if (squaredDist < normalized)
				dist += (float) Math.sqrt(1.0f - squaredDist / normalized);
		}
		// Overlapping blobs can sum past 1; at the centre the central blob alone already gives
		// sqrt(1 - 0) = 1.
		return dist > 1.0f ? 1.0f : dist;
	}

}
