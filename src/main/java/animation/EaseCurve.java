package animation;

import app.animation.Easing;

/**
 * The easing curve of one part of an animation (fade, slide, zoom, ...).
 */
public interface EaseCurve extends Easing {

    /** The index of the curve among the stored curves; an editor's curve menu selects it. */
    int ordinal();
}
