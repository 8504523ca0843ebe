/*
 * Wraps a canvas in a ScaledNode at the given scale and keeps the text, which toString returns as
 * the span's label.
 */
package text.markup;

import app.effects.ScaledNode;

import app.pixel.Canvas;

public final class TextSpan extends ScaledNode {

    public final String label;

    public TextSpan(float scale, String text, Canvas child) {
        super(child, scale);
        this.label = text;
    }

    @Override
    public final String toString() {
        return label;
    }

}
