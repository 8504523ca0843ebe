package app.game.ui;

import app.calendar.ComponentFactory;
import app.comic.GameActions;
import app.callbacks.ScreenLauncher;
import app.ui10.DialogData;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class ThumbnailPanel extends ViewBase {
    public static final ComponentFactory POOL = new ComponentFactory(17);
    public ScreenLauncher sprite;
    public GameActions listener;
    public boolean loaded = false;
    public final DialogData resources;
    /** The part of the panel that its thumbnail grid fills. */
    public final app.grid.GridArea bounds = new app.grid.GridArea();
    /** Pages and refreshes the thumbnail grid of the panel. */
    public app.control.GridController controller;

    public ThumbnailPanel(IconLinkResolver context, DialogData resources) {
        super(context);
        this.resources = resources;
    }

    @Override
    public final void drawTo(Widget target, int x, int y) {
        // Does not place a child; it forwards the sprite as a press to the target, and sprite may
        // still be null.
        target.handlePress(this.sprite);
    }
}
