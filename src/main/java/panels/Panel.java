package panels;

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
}
