package game.assets;

import app.pixel.Canvas;

/**
 * How a slot kind shows in the editor's lists, by its text key: the preview image, or none.
 */
public final class SlotSkin {
    /** The skin of a key that has none registered: no preview. */
    public static final SlotSkin NONE = new SlotSkin(null);

    public final Canvas preview;

    public SlotSkin(Canvas preview) {
        this.preview = preview;
    }
}
