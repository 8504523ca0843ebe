package app.animation;

/**
 * An easing curve: maps the linear progress of an effect, 0 to 1, to its eased progress. The
 * curves that effects use are the constants of {@link EasingCurve}; they are stored by ordinal.
 */
public interface PryData {

	PryData[] CURVES = EasingCurve.values();

	/** The curves by ordinal, for reading a stored curve back. */
	EasingCurve[] spinTimer = EasingCurve.values();

	/** Writes and reads a curve as its ordinal. */
	TypedCodec spin = new TypedCodec(0);

	EasingCurve LINEAR = EasingCurve.LINEAR;
	EasingCurve SMOOTH = EasingCurve.SMOOTH;
	EasingCurve POPPER = EasingCurve.POPPER;
	EasingCurve POPPER_LIM = EasingCurve.POPPER_LIM;
	EasingCurve CIRCLE = EasingCurve.CIRCLE;
	EasingCurve EXPOSE = EasingCurve.EXPOSE;

	/** Returns the eased progress for a linear progress from 0 to 1. */
	float apply(float progress);

	/** The index of the curve among {@link #CURVES}. */
	int ordinal();

	/** All curves, in stored order. */
	static PryData[] curves() {
		return CURVES;
	}
}
