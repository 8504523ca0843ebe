package app.animation;

import app.layout2.CardinalDirection;

/**
 * The "flying" style transition: the content flies in from one edge, which is a slide effect.
 */
public final class DepthEffect {

	public static final EffectCreator CREATOR = SlideEffect::new;

	/** The edge that content flies in from when a style names none. */
	public static final CardinalDirection DEFAULT_DIRECTION = SlideEffect.DEFAULT_DIRECTION;

	private DepthEffect() {
	}

	/** A flying effect over the given time, in from the edge at the given angle in degrees. */
	public static SlideEffect create(long duration, PryData interpolator, int degrees) {
		return SlideEffect.create(duration, interpolator, degrees);
	}
}
