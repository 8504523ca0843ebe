package panels;

import app.crash.Diagnostics;
import icons.ViewBase;

/**
 * Base of a page panel: it is built in a panel context and hands out the widget that shows it.
 */
public abstract class Panel extends ViewBase {
    public final PanelContext context;

    public Panel(PanelContext context) {
        super(context);
        this.context = context;
    }

    /**
     * The skin that the panel's widgets take their fonts and styles from: the running game's.
     */
    public Object getSkin() {
        return Diagnostics.currentGame;
    }
}
