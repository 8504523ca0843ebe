package widget;

import app.advice.LabelLayout;
import app.ui8.ListMenu;

/**
 * A list menu that is shown inside a scroll pane, for lists longer than the space they get.
 */
public class ScrollListMenu extends ListMenu {

    public ScrollListMenu(int length) {
        super(length);
    }

    public ScrollListMenu(LabelLayout layout) {
        super(layout);
    }
}
