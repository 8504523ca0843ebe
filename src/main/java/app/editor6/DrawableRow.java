package app.editor6;

import app.graphics.Batch;
import app.gui.column.ScrollModel;
import app.model4.ZoomGroup;
import app.render.ScrollView;

/**
 * Scroll model that clips its drawing to its own vertical band.
 */
public final class DrawableRow extends ScrollModel
{
    /** Whether the row's frame is painted behind, around and under its band; a pane turns them off. */
    public boolean paintBackground = true;
    public boolean paintBorder = true;
    public boolean paintShadow = true;

    public DrawableRow(ScrollView scrollModel, ZoomGroup array)
    {
        super(scrollModel, array);
    }

    @Override
    public final void draw(Batch b)
    {
        // The clip is pushed before drawing and popped after, so it never leaks into later
        // siblings.
        b.clipRect(0.0F, y, 0.0F, height);
        super.draw(b);
        b.popClip();
    }
}
