package app.anim;

import app.animation.Interpolation;

/**
 * A timed transition effect of a view.
 */
public interface Transition extends Interpolation {
}
