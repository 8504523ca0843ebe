/*
 * Sets up an editor view: a MapInfoView built from the resolver's ColorTransformPanel icon is
 * handed, with the pane, to a ModeWidget, which is wrapped in a scrollable DrawableRow that serves
 * as the pane's target element.
 */
package app.editor6;

import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import ui.pager.ModeWidget;
import app.skin.AbstractStyleParser;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class EditorPane extends ViewBase {
    public final MapInfoView presenter;
    public final DrawableRow canvas;
    /**
     * Not assigned here, so it stays null until set from outside.
     */
    public ImageEditor document;
    public static final LayoutParams defaultSizes;

    public EditorPane(final IconLinkResolver iconLinkResolver) {
        super(iconLinkResolver);
        this.presenter = new MapInfoView((ColorTransformPanel) iconLinkResolver.getIcon(ColorTransformPanel.SIZE_ELEVEN), 6);
        final ModeWidget modeWidget = new ModeWidget(this, this.presenter);
        this.canvas = new DrawableRow(((AbstractStyleParser) Diagnostics.currentGame).createScrollView(), modeWidget);
        // The row's own background, border and shadow painting is switched off.
        this.canvas.paintBackground = false;
        this.canvas.paintBorder = false;
        this.canvas.paintShadow = false;
    }

    @Override
    public Element getTarget() {
        return this.canvas;
    }

    static {
        defaultSizes = new LayoutParams(14);
    }
}
