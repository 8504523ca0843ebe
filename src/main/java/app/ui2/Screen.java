package app.ui2;

import app.menu2.SwipeBase;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A screen whose behaviour lives in one root widget, its content; it is shown by placing that
 * content on the given widget at the given point.
 */
public abstract class Screen extends ViewBase {

    public Screen(Object source) {
        super(source);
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
