package app.widgets;

import app.game.ui.TitlePanel;
import app.ui8.ListMenu;
import icons.ForwardingView;

/**
 * A box that offers a choice from a list: it shows the panel that holds the list, and callers fill
 * and select through the list.
 */
public class SelectBox extends ForwardingView {
    public final ListMenu list;

    public SelectBox(TitlePanel panel) {
        super(panel);
        this.list = panel.list;
    }
}
