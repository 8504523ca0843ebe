package app.grid;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.loader.ThumbnailLoader;
import app.model4.WrapLayout;
import app.refresh.RefreshTask;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * View of a page of thumbnails laid out in rows that wrap; the loader fetches the pictures, the
 * refresher rebuilds the page, and the area is the part of the panel that the grid fills.
 */
public final class ThumbnailGrid extends ViewBase {
    /** The key a resolver builds this view for. */
    public static final AbstractFontRenderer VIEW_KEY = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new TypedComponent(10) {
                @Override
                public ForwardingHandle create(IconLinkResolver resolver) {
                    return new ThumbnailGrid(resolver);
                }
            };
        }
    };

    /** Thumbnails a row holds at most before it wraps. */
    public static final int ROW_CAPACITY = 16;

    public final WrapLayout cells = GameBase.flowRow(ROW_CAPACITY);
    public RefreshTask refresher;
    public ThumbnailLoader loader;
    public GridArea area;

    public ThumbnailGrid(IconLinkResolver resolver) {
        super(resolver);
    }

    @Override
    public Element getTarget() {
        return this.cells;
    }

    /** Hands the grid to the target as a press, as the other thumbnail views do. */
    @Override
    public void drawTo(Widget target, int x, int y) {
        target.handlePress(this);
    }
}
