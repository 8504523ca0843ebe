package app.avatar2;

import app.advice.TooltipLayout;
import app.avatar.Border;
import app.film.PictBase;

/**
 * An item button of the avatar maker that stands for one picture of one layer of a part.
 */
public final class WidgetListener extends PreviewPanel {
    public final PictBase picture;
    public final Border layer;

    public WidgetListener(MakerEditorPanel panel, TooltipLayout layout, int partIndex, PictBase picture, Border layer) {
        super(panel, layout, partIndex);
        this.picture = picture;
        this.layer = layer;
    }
}
