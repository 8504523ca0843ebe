package app.effects;

import app.pixel.Canvas;

/**
 * Shows whichever child was set last; setChild switches it, and a null child draws nothing and
 * has size 0.
 */
public final class SwitchableDrawable extends ChildNode {

    public SwitchableDrawable(Canvas child) {
        super.setChild(child);
    }
}
