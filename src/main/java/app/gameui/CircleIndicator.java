/*
 * Renders a shape of the given color and corner radius across the whole component, then the
 * wrapped content over it, inside a box with equal padding on every side.
 */
package app.gameui;

import app.effects.EmptyNode;
import app.geometry.Shapes;
import app.gui.column.ComponentWrapper;
import app.graphics.Batch;
import app.geometry.Insets;
import app.geometry2.Size;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;
import widget.Element;

public final class CircleIndicator extends ComponentWrapper {
    public final int color;
    public final int radius;

    public CircleIndicator(int color, int radius, int padding, Element content) {
        // The box size is twice the radius in each direction: a radius of 6 with padding 2 gives a
        // 12 by 12 size with an inset of 2 on each side.
        super(new PaddedBoxRenderer(new PaddedBoxFactory(Insets.of(padding, padding, padding, padding), Size.of(radius * 2, radius * 2), EmptyNode.INSTANCE)), content, 1);
        this.color = color;
        this.radius = radius;
    }

    @Override
    public final void render(Batch batch) {
        float width = (float) this.width;
        float height = (float) this.height;
        // The shape is drawn first, so the content rendered by the superclass sits on top of it.
        Shapes.drawShape(batch, 0.0F, 0.0F, width, height, this.radius, this.color);
        super.render(batch);
    }
}
