/*
 * Draws a stroked rectangle border over the full bounds of the wrapped content, then lets the
 * superclass render that content on top of it.
 */
package app.gameui;

import app.effects.EmptyNode;
import app.gui.column.ComponentWrapper;
import app.graphics.Batch;
import app.geometry.Insets;
import app.geometry2.Size;
import app.model4.PaddedWidget;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;

public final class BorderFrame extends ComponentWrapper {
    public final int borderColor = 1090519039;

    public BorderFrame(PaddedWidget content) {
        super(new PaddedBoxRenderer(new PaddedBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0), EmptyNode.INSTANCE)), content, 1);
    }

    @Override
    public final void render(Batch batch) {
        batch.setLineWidth(8.0F);
        // The corner radius follows the batch's width scale: a width scale of 40 gives a radius of
        // 2.
        batch.setCornerRadius(batch.getWidthScale() / 20.0F);
        batch.pushColor(this.borderColor);
        batch.strokeRect(0.0F, 0.0F, (float) this.width, (float) this.height);
        batch.beginPath();
        batch.stroke();
        batch.popColor();
        // The content is rendered after the border, so it paints over the stroke wherever the two
        // overlap.
        super.render(batch);
    }
}
