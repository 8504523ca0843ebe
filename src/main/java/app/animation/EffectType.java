package app.animation;

/**
 * A kind of timed effect, as a style names it.
 */
public interface EffectType extends Interpolation {
}
