package app.animation;

/**
 * A timed transition whose progress follows an easing curve.
 */
public interface Interpolation {

	EasingCurve LINEAR = EasingCurve.LINEAR;

	/** The eased progress, 0 to 1, at the given time since the start. */
	float progress(long time);
}
