package app.avatar2;

import app.advice.TooltipLayout;
import app.draw.Drawable;
import app.ui8.ToggleButton;

/**
 * An item button of the avatar maker: a toggle of one part's row that shows its picture as the
 * icon of every state. This one stands for the part left blank.
 */
public class PreviewPanel extends ToggleButton {
    public final MakerEditorPanel panel;
    public final int partIndex;
    /** The icons of the checked states. */
    public final Drawable[] stateIcons = new Drawable[2];

    public PreviewPanel(MakerEditorPanel panel, TooltipLayout layout, int partIndex) {
        super(layout, null, null, null);
        this.panel = panel;
        this.partIndex = partIndex;
    }

    /** Shows the icon in every state, checked or not. */
    public final void setIcon(Drawable icon) {
        setImages(icon);
        this.endImages[0] = icon;
        this.endImages[1] = icon;
    }
}
