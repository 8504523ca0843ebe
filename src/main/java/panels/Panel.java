package panels;

import app.crash.Diagnostics;
import widget.Widget;

/**
 * Base of a page panel: it is built in a panel context and hands out the widget that shows it.
 */
public abstract class Panel {
    public final PanelContext context;

    public Panel(PanelContext context) {
        this.context = context;
    }

    /**
     * The skin that the panel's widgets take their fonts and styles from: the running game's.
     */
    public Object getSkin() {
        return Diagnostics.currentGame;
    }

    /**
     * The root widget of the panel.
     */
    public abstract Widget getTarget();
}
