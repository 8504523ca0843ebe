package app.animation;

/**
 * The easing curves under their interpolator names.
 */
public final class Interpolators {

	public static final EasingCurve LINEAR = EasingCurve.LINEAR;
	public static final EasingCurve POPPER_LIM = EasingCurve.POPPER_LIM;

	private Interpolators() {
	}
}
