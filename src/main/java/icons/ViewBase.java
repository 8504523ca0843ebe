package icons;

import app.behavior.ForwardingHandle;
import widget.Element;
import widget.Widget;

/**
 * Base for views that hand their behavior to an element that getTarget returns.
 */
public abstract class ViewBase<T> extends ForwardingHandle<T> implements app.icons.Screen {
    // A panel overrides getTarget, a screen drawTo, some both; the one left out throws, as a call
    // to an abstract method that a class leaves out does.
    public Element getTarget() { throw new AbstractMethodError(); }

    public void drawTo(Widget widget, int x, int y) { throw new AbstractMethodError(); }

    public ViewBase(Object source) {
        super((T) source);
    }
}
