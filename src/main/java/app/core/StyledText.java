/*
 * Wraps a canvas in a scaled node tagged with a kind; toString returns the child's text for every
 * kind value.
 */
package app.core;

import app.effects.ScaledNode;

import app.pixel.Canvas;

public final class StyledText extends ScaledNode {
    public final int kind;

    public StyledText(Canvas canvas, float f, int i11) {
        super(canvas, f);
        this.kind = i11;
    }

    @Override
    public final String toString() {
        int i11 = this.kind;
        if (i11 == 0) {
            return child.toString();
        }
        return child.toString();
    }
}
