package animation;

import app.animation.EasingCurve;

/**
 * The easing curves under their easing names.
 */
public final class Easings {

	public static final EasingCurve SMOOTH = EasingCurve.SMOOTH;
	public static final EasingCurve POPPER_LIM = EasingCurve.POPPER_LIM;

	private Easings() {
	}
}
