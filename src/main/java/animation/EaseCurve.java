package animation;

import app.animation.Easing;

/**
 * The easing curve of one part of an animation (fade, slide, zoom, ...).
 */
public interface EaseCurve extends Easing {
}
