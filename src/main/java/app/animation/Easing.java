package app.animation;

/**
 * An easing curve, applied to the progress of a transition.
 */
public interface Easing extends Interpolator {
}
