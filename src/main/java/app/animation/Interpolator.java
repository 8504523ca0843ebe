package app.animation;

/**
 * An easing curve as an effect's interpolator.
 */
public interface Interpolator extends PryData {
}
