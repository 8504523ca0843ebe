/*
 * Caption animator for layers; passes its style to the superclass unchanged.
 */
package app.layer;

import app.render.CaptionAnimator;
import app.render.CaptionStyle;

public final class LayerAnimation extends CaptionAnimator {
    public LayerAnimation(CaptionStyle style) {
        super(style);
    }
}
