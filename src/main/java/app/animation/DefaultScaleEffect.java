package app.animation;

/**
 * The effect a style uses by default for its scale transition.
 */
public interface DefaultScaleEffect extends Interpolation {
}
