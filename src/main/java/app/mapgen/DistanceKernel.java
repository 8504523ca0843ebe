/*
 * Weighs points over a stadium shape whose short side w gives two end caps of radius w/2 on the
 * long axis; the weight falls linearly from 1 on the axis to 0 at distance w/2.
 */
package app.mapgen;

import app.crash.Kernel;
import app.math.MathUtil;

public abstract class DistanceKernel extends Kernel {

	public final int w,
		h;

	public DistanceKernel(final int w, final int h) {
		this.w = w;
		this.h = h;
	}

	@Override
	public float weight(final float x, final float y) {
		int w;
		int h;
		final float x_;
		final float y_;
		// Swaps axes when wider than tall so the caps always lie along x_.
		if (this.w > this.h) {
			x_ = y;
			y_ = x;
			w = this.h;
			h = this.w;
		} else {
			x_ = x;
			y_ = y;
			w = this.w;
			h = this.h;
		}
		// For w 10, h 30 the cap radius is 5 and the caps centre at x 5 and 25; (3, 5) is 2 from
		// the left centre and weighs 1 - 2/5 = 0.6.
		final float circleWidth = w / 2f;
		final float quadWidth = h - circleWidth;
		final float unNormalized;
		// Between the caps the distance comes from MathUtil.falloff of the offset from the axis,
		// not a plain Euclidean distance.
		if (x_ >= circleWidth && x_ < quadWidth) {
			unNormalized = MathUtil.falloff(y_ - circleWidth);
		} else if (x_ < circleWidth) {
			final float dx = x_ - circleWidth;
			final float dy = y_ - circleWidth;
			unNormalized = (float) Math.sqrt(dy * dy + dx * dx);
		} else {
			final float dx = x_ - quadWidth;
			final float dy = y_ - circleWidth;
			unNormalized = (float) Math.sqrt(dy * dy + dx * dx);
		}
		final float distance = 1f - (unNormalized / circleWidth);
		return distance < 0f ? 0f : distance;
	}

}
