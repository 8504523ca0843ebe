package app.animation;

/**
 * Makes a new effect of one kind, with default settings, for a style or a stored effect to fill
 * in.
 */
public interface EffectCreator {

	BaseEffect create();
}
