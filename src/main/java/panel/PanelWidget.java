package panel;

import app.menu2.PopupWidget;
import ui.widget.SingleChildGroup;

/**
 * A popup panel that its subclasses fill once: a title and one root content group, which the
 * panel shows in its content slot.
 */
public abstract class PanelWidget extends PopupWidget {

    public PanelWidget() {
        super();
    }

    /** The title shown as the panel's label. */
    public final void setTitle(CharSequence title) {
        this.label = title;
    }

    /** Replaces the panel's content with the given root group. */
    public final void setRootContent(SingleChildGroup content) {
        setContentView(content);
    }
}
