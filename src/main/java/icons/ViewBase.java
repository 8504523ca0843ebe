package icons;

import app.behavior.ForwardingHandle;
import widget.Element;
import widget.Widget;

/**
 * Base for views that hand their behavior to an element that getTarget returns.
 */
public abstract class ViewBase<T> extends ForwardingHandle<T> implements app.icons.Screen {
    public abstract Element getTarget();

    public abstract void drawTo(Widget widget, int x, int y);

    public ViewBase(Object source) {
        super((T) source);
    }
}
