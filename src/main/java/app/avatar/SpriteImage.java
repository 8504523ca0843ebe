package app.avatar;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;

/**
 * The image of an avatar preview, given as its encoded sprite data; null data shows no image.
 * Setting new data lays the view out again so that it is drawn from the new data.
 */
public final class SpriteImage extends ViewBase {
    public final LinearLayout box = GameBase.verticalBox(0);
    public byte[] imageData;

    public SpriteImage(Object resolver) {
        super(resolver);
    }

    public final void setImageData(byte[] data) {
        this.imageData = data;
        this.box.requestLayout();
    }

    @Override
    public final Element getTarget() {
        return this.box;
    }
}
