package game.assets;

import app.pixel.Canvas;

/**
 * How a technology shows in the editor's lists: the icon of its root's FX, or no image for a
 * technology without one (and for "unassigned").
 */
public final class TechSkin {
    public final Canvas image;

    public TechSkin(Canvas image) {
        this.image = image;
    }
}
