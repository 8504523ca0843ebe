/*
 * Holds the state of a preview view and exposes a CanvasPainter as its drawable target. The
 * scroll, cursor, zoom and pixelsPerFrame values start at 0, the references at null and dirty at
 * false. contentView is built once in the constructor with code 7 and this panel, so getTarget
 * returns the same element on every call.
 */
package app.editor6;

import app.android.AnimatedCursor;
import app.editor5.ImageEditor;
import app.frames.SpriteFrame;
import app.layout2.CompassDirection;
import app.ui3.CanvasPainter;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class PreviewPanel extends ViewBase
{
    public boolean dirty;
    public ImageEditor timeline;
    public int zoom;
    public int scrollX;
    public int scrollY;
    public int cursorX;
    public int cursorY;
    public int pixelsPerFrame;
    public SpriteFrame selection;
    public CompassDirection cursor;
    public AnimatedCursor tooltip;
    public final CanvasPainter contentView;

    public static final LayoutParams typeInfo = new LayoutParams(13);

    public PreviewPanel(IconLinkResolver factory)
    {
        super(factory);
        this.dirty = false;
        this.zoom = 0;
        this.scrollX = 0;
        this.scrollY = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        this.pixelsPerFrame = 0;
        this.selection = null;
        this.cursor = null;
        this.tooltip = null;
        this.contentView = new CanvasPainter(this, 7);
    }

    @Override
    public final Element getTarget()
    {
        return this.contentView;
    }
}
