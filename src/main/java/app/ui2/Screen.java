package app.ui2;

import app.daemon.ComponentProvider;
import app.menu2.SwipeBase;
import app.state.GameRegistry;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A screen whose behaviour lives in one root widget, its content; it is shown by placing that
 * content on the given widget at the given point.
 */
public abstract class Screen extends ViewBase {

    /** The registry context when the screen was built: its network manager and panel. */
    public final ComponentProvider services;

    public Screen(Object source) {
        super(source);
        this.services = GameRegistry.context;
    }

    public abstract Widget getContent();

    @Override
    public Element getTarget() {
        return (Element) this.getContent();
    }

    /**
     * The content must be an overlay; it is placed with its centre at x and y.
     */
    @Override
    public void drawTo(Widget widget, int x, int y) {
        widget.placeChild((SwipeBase) this.getContent(), x, y);
    }
}
