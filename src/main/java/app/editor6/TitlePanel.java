package app.editor6;

import app.editor5.ImageEditor;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The title side of the colour transform panel of the timeline editor; the owner hands it the
 * editor whose document it belongs to.
 */
public final class TitlePanel extends ViewBase
{
    public static final LayoutParams typeInfo = new LayoutParams(12);

    public ImageEditor editor;
    public final LinearLayout content;

    public TitlePanel(IconLinkResolver factory)
    {
        super(factory);
        this.editor = null;
        this.content = GameBase.verticalBox(1);
    }

    @Override
    public final Element getTarget()
    {
        return this.content;
    }
}
