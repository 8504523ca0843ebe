package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import icons.ViewBase;
import widget.Element;

/**
 * Screen with a menu of limit choices; the last menu entry stands for no limit. ProgressSync
 * stores the choice and then lays the screen out again.
 */
public final class ProgressScreen extends ViewBase {

    public final LinearLayout content;
    public ListMenu menu;

    public ProgressScreen(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /** Lays the screen out again after the choice changed. */
    public final void layout() {
        this.content.requestLayout();
    }
}
