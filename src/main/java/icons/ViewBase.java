package icons;

import app.behavior.ForwardingHandle;
import app.crash.Diagnostics;
import widget.Element;
import widget.Widget;

/**
 * Base for views that hand their behavior to an element that getTarget returns.
 */
public abstract class ViewBase<T> extends ForwardingHandle<T> implements app.icons.Screen {
    /** Shows the popups that this view opens. */
    public final PopupDisplay display = new PopupDisplay();
    /** The root that this view is shown on; its screens tell the user of a finished action there. */
    public final ViewRoot root = new ViewRoot();

    // A view implements the one of these two that its callers use; the other throws.
    public Element getTarget() { throw new UnsupportedOperationException(getClass().getName() + ".getTarget"); }

    public void drawTo(Widget widget, int x, int y) { throw new UnsupportedOperationException(getClass().getName() + ".drawTo"); }

    public ViewBase(Object source) {
        super((T) source);
    }

    /**
     * The skin that the view's widgets take their fonts and styles from: the running game's.
     */
    public Object getSkin() {
        return Diagnostics.currentGame;
    }
}
