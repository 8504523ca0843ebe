package overlay;

import app.graphics.Batch;
import app.menu2.SwipeBase;
import widget.EventBus;
import widget.Widget;

/**
 * The popups that a view opens over each other: top is the one on top, the one the user sees, or
 * null while none is open. As the owner node of the popup container it draws that top popup.
 */
public final class PopupStack implements EventBus {
    public SwipeBase top;

    /** The popup container this stack belongs to; null while detached. */
    public Widget container;

    @Override
    public void attach(Widget widget) {
        this.container = widget;
    }

    @Override
    public void render(Batch batch) {
        SwipeBase top = this.top;
        if (top != null) {
            top.render(batch);
        }
    }
}
