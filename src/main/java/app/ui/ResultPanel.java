/*
 * Holds a VectorPath source and a StateUpdater built around this view. getTarget returns that
 * StateUpdater as the view's element. STYLE is a shared ComponentFactory built with 4.
 */
package app.ui;

import app.callbacks.ComponentFactory;
import app.callbacks.StateUpdater;
import galvorio.VectorPath;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ResultPanel extends ViewBase {
    public static final ComponentFactory STYLE;
    public VectorPath source;
    public final StateUpdater painter;

    static {
        STYLE = new ComponentFactory(4);
    }

    public ResultPanel(IconLinkResolver baseIcon) {
        super(baseIcon);
        this.painter = new StateUpdater(this);
    }

    @Override
    public final Element getTarget() {
        return this.painter;
    }
}
